#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied to
# target/aars, puts their classes on the class path (target/classes), compiles src/main/res and every
# AAR's res/ with Debian's aapt into R classes and target/resources.ap_, points Robolectric at that apk,
# and builds the libptt stand-in (stubs/ptt) with gcc.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar" "$T/aar-classes" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools" "$T/native"
sargs=() pkgs=(com.telvedor.utillgclib com.pritedor.libwebrtc)
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar); d="$T/aar/$name"
  if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$T/aar-classes"
    done
    # aapt v1 rejects <id name="x"/> in values
    [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    touch "$d"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    sargs+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
rm -rf "$T/aar-classes/META-INF" "$T/aar-classes/module-info.class"
cp -r -u "$T/aar-classes/." "$T/classes/"
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
res=()
[ -d src/main/res ] && res=(-S src/main/res)
before=""
[ -f "$T"/generated-sources/r/cn/alveto/tytptt/R.java ] && before=$(md5sum < "$T"/generated-sources/r/cn/alveto/tytptt/R.java)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${sargs[@]}" "${assets[@]}" \
  -I "$FW" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
# R ids are constants inlined into the classes that use them: new ids mean every own class is compiled anew
if [ "$before" != "$(md5sum < "$T"/generated-sources/r/cn/alveto/tytptt/R.java)" ]; then
  rm -rf "$T"/classes/cn "$T"/classes/com/telvedor "$T"/classes/com/pritedor "$T"/classes/com/zalsaren \
    "$T"/classes/com/example "$T"/test-classes/cn "$T"/test-classes/com
fi
mkdir -p "$T/test-classes/com/android/tools"
echo "android_resource_apk=$(pwd)/$T/resources.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
if [ -f stubs/ptt/ptt.c ]; then
  jh=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
  gcc -shared -fPIC -O2 -I"$jh/include" -I"$jh/include/linux" -o "$T/native/libptt.so" stubs/ptt/ptt.c
fi
