package cn.alveto.tytptt.ui.setting;

import cn.alveto.tytptt.ui.minidevice.setting.SmallUpdateActivity;

/**
 * The phone UI's update screen (opened from SettingFragment): the same version check and download as the
 * small device's SmallUpdateActivity, on the same layout and binding.
 */
public class UpdateActivity extends SmallUpdateActivity {
}
