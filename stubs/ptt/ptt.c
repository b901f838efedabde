/* Stands in for libptt, the native PTT engine that com.example.kingway.ptt.pttNative loads.
 * Thin JNI shim: each native method calls a static method of ptt.PttEngineStub (stubs/java/ptt),
 * loaded through the pttNative object's class loader; the engine logic and server live there. */
#include <jni.h>

static jclass engine(JNIEnv *env, jobject obj) {
    jclass cls = (*env)->GetObjectClass(env, obj);
    jclass ccls = (*env)->FindClass(env, "java/lang/Class");
    jobject loader = (*env)->CallObjectMethod(env, cls,
        (*env)->GetMethodID(env, ccls, "getClassLoader", "()Ljava/lang/ClassLoader;"));
    jclass lcls = (*env)->FindClass(env, "java/lang/ClassLoader");
    jstring name = (*env)->NewStringUTF(env, "ptt.PttEngineStub");
    return (jclass) (*env)->CallObjectMethod(env, loader,
        (*env)->GetMethodID(env, lcls, "loadClass", "(Ljava/lang/String;)Ljava/lang/Class;"), name);
}

static jint set_cb(JNIEnv *env, jobject obj, const char *kind, jstring method) {
    jclass e = engine(env, obj);
    if (e == NULL || (*env)->ExceptionCheck(env)) return -1;
    jmethodID m = (*env)->GetStaticMethodID(env, e, "setCallback",
        "(Ljava/lang/Object;Ljava/lang/String;Ljava/lang/String;)I");
    return (*env)->CallStaticIntMethod(env, e, m, obj, (*env)->NewStringUTF(env, kind), method);
}

#define CB(jname, kind) \
    JNIEXPORT jint JNICALL Java_com_example_kingway_ptt_pttNative_##jname(JNIEnv *env, jobject obj, jstring s) \
    { return set_cb(env, obj, kind, s); }

CB(OEM_1Set_1AT_1CallBack, "AT")
CB(OEM_1Set_1Record_1Start_1Callback, "REC_START")
CB(OEM_1Set_1Record_1Stop_1Callback, "REC_STOP")
CB(OEM_1Set_1Play_1Start_1Callback, "PLAY_START")
CB(OEM_1Set_1Play_1Stop_1Callback, "PLAY_STOP")
CB(OEM_1Set_1Play_1CallBack, "PLAY")
CB(OEM_1Set_1TTS_1Callback, "TTS")

JNIEXPORT jint JNICALL Java_com_example_kingway_ptt_pttNative_OEM_1Set_1Package_1Name(JNIEnv *env, jobject obj, jstring s) {
    jclass e = engine(env, obj);
    if (e == NULL || (*env)->ExceptionCheck(env)) return -1;
    return (*env)->CallStaticIntMethod(env, e,
        (*env)->GetStaticMethodID(env, e, "setPackageName", "(Ljava/lang/Object;Ljava/lang/String;)I"), obj, s);
}

JNIEXPORT void JNICALL Java_com_example_kingway_ptt_pttNative_OEM_1Poc_1Task_1Start(JNIEnv *env, jobject obj) {
    jclass e = engine(env, obj);
    if (e == NULL || (*env)->ExceptionCheck(env)) return;
    (*env)->CallStaticVoidMethod(env, e, (*env)->GetStaticMethodID(env, e, "start", "(Ljava/lang/Object;)V"), obj);
}

JNIEXPORT void JNICALL Java_com_example_kingway_ptt_pttNative_OEM_1AT_1Send(JNIEnv *env, jobject obj, jstring s) {
    jclass e = engine(env, obj);
    if (e == NULL || (*env)->ExceptionCheck(env)) return;
    (*env)->CallStaticVoidMethod(env, e,
        (*env)->GetStaticMethodID(env, e, "send", "(Ljava/lang/Object;Ljava/lang/String;)V"), obj, s);
}

JNIEXPORT void JNICALL Java_com_example_kingway_ptt_pttNative_OEM_1Push_1Record_1Data(JNIEnv *env, jobject obj, jbyteArray b) {
    jclass e = engine(env, obj);
    if (e == NULL || (*env)->ExceptionCheck(env)) return;
    (*env)->CallStaticVoidMethod(env, e,
        (*env)->GetStaticMethodID(env, e, "pushRecord", "(Ljava/lang/Object;[B)V"), obj, b);
}
