/*
 * Lets the user switch message reminders on or off, set the music volume, and jump to two system
 * settings screens. initView restores the saved reminder choice into a pair of check icons and
 * ties the seek bar to the music stream, so it needs the views bound first. Row taps arrive
 * through the binder at openNoti, closeNoti, closePowerSafe and autoTianta. The reminder choice
 * persists only through the preference stored under KEY_NOTI_OPEN.
 */
package com.m709459867.vnf.activity.setting;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.ButterKnife;

import com.m709459867.vnf.R;
import com.m709459867.vnf.activity.base.BaseActivity;
import com.m709459867.vnf.util.SharedPreferenceHelper;
import com.m709459867.vnf.view.PressImageView;

/**
 * 消息提醒设置
 */
public class NotifiSettingActivity extends BaseActivity {
    /**
     * Holds 1 when reminders are on and 0 when off; an absent value reads back as the default -1.
     */
    public static final String KEY_NOTI_OPEN = "com.noti.isopen";

    PressImageView ivBack;

    ImageView ivCheck1;

    LinearLayout lay1;

    ImageView ivCheck2;

    LinearLayout lay2;

    RelativeLayout lay3;

    RelativeLayout lay4;

    SeekBar sBar;

    private SharedPreferenceHelper sharedPreferenceHelper;

    /**
     * Set once in initView; openNoti and closeNoti change the stored preference and the icons but
     * not this field.
     */
    private boolean isReceiveMsg = false;//是否接收消息
    private AudioManager mAudioManager;//管理音乐等音量
    private int syscurrenvolume;//系统当前音量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_notifi);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        sharedPreferenceHelper = new SharedPreferenceHelper(mContext);
        // Only a positive stored value means on, so a first launch with no value (-1) shows the
        // second row as checked.
        isReceiveMsg = sharedPreferenceHelper.getIntValue(KEY_NOTI_OPEN, -1) > 0;
        if (isReceiveMsg) {
            ivCheck1.setImageResource(R.mipmap.ic_setting_checked);
            ivCheck2.setImageResource(R.mipmap.ic_setting_uncheck);
        } else {
            ivCheck1.setImageResource(R.mipmap.ic_setting_uncheck);
            ivCheck2.setImageResource(R.mipmap.ic_setting_checked);
        }

        //调用系统服务获取系统级服务管理音量设置
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        syscurrenvolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Bar positions map one to one onto the music stream's volume steps.
        sBar.setMax(maxVolume);//拖动条最大值与系统最大音量一致
        sBar.setProgress(syscurrenvolume);//默认当前值为系统当前音量

        //新建监听器，监听拖动条
        sBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Reads the bar's own position and clamps it to at least 1, so dragging to 0 sets
            // volume 1 while the bar still shows 0. Flag 0 shows no system volume panel.
            public void onProgressChanged(SeekBar sBar, int progress, boolean fromuser) {
                //变化时将进度条的值设置进系统参数
                int barProgress = sBar.getProgress();
                if (barProgress < 1) {
                    progress = 1;
                } else {
                    progress = barProgress;
                }
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }
        });

    }

    void back() {
        finish();
    }

    /**
     * The two rows behave as a radio pair: the icons flip and the choice is saved immediately.
     */
    void openNoti() {
        ivCheck1.setImageResource(R.mipmap.ic_setting_checked);
        ivCheck2.setImageResource(R.mipmap.ic_setting_uncheck);
        sharedPreferenceHelper.setIntValue(KEY_NOTI_OPEN, 1);
    }

    void closeNoti() {
        ivCheck1.setImageResource(R.mipmap.ic_setting_uncheck);
        ivCheck2.setImageResource(R.mipmap.ic_setting_checked);
        sharedPreferenceHelper.setIntValue(KEY_NOTI_OPEN, 0);
    }

    /**
     * Opens the system display settings by explicit component. If the device lacks that component,
     * the exception is swallowed and the tap does nothing.
     */
    void closePowerSafe() {
        try {
            Intent intent = new Intent("/");
            ComponentName cm = new ComponentName("com.android.settings", "com.android.settings.DisplaySettings");
            intent.setComponent(cm);
            intent.setAction("android.intent.action.VIEW");
            startActivityForResult(intent, 0);
        } catch (Exception e) {
        }
    }

    /**
     * Follows the same pattern as closePowerSafe, but targets the system application settings
     * screen.
     */
    void autoTianta() {
        try {
            Intent intent = new Intent("/");
            ComponentName cm = new ComponentName("com.android.settings", "com.android.settings.ApplicationSettings");
            intent.setComponent(cm);
            intent.setAction("android.intent.action.VIEW");
            startActivityForResult(intent, 0);
        } catch (Exception e) {
        }
    }
}
