/*
 * Plays the app's prompt sounds from a list of numbered rows. onCreate binds the twenty row fields
 * with ButterKnife and then calls initView, which gathers them in order into rows and labels each
 * with its 1-based number. onViewClicked finds the tapped view's index in rows and plays the sound
 * at the same index at volume 1.0. Binding must come before initView, or rows would hold nulls and
 * labelling them would fail.
 */
package cn.alveto.tytptt.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import cn.alveto.tytptt.R;
import cn.alveto.tytptt.util.AppConstants;
import cn.alveto.tytptt.util.data.MediaUtil;

import com.telvedor.utillgclib.util.myactivity.ActivityStack;
import com.telvedor.utillgclib.util.myactivity.BaseActivity;

/**
 * The prompt sounds, one row each: tapping row n plays AppConstants.sounds[n - 1] once. The rows
 * are bound by MusicActivity_ViewBinding; no screen of the app opens this one.
 */
public class MusicActivity extends BaseActivity {
    /**
     * Each row field is null until ButterKnife.bind fills it in onCreate.
     */
    public TextView userClick1Tv;
    public TextView userClick2Tv;
    public TextView userClick3Tv;
    public TextView userClick4Tv;
    public TextView userClick5Tv;
    public TextView userClick6Tv;
    public TextView userClick7Tv;
    public TextView userClick8Tv;
    public TextView userClick9Tv;
    public TextView userClick10Tv;
    public TextView userClick11Tv;
    public TextView userClick12Tv;
    public TextView userClick13Tv;
    public TextView userClick14Tv;
    public TextView userClick15Tv;
    public TextView userClick16Tv;
    public TextView userClick17Tv;
    public TextView userClick18Tv;
    public TextView userClick19Tv;
    public TextView userClick20Tv;

    /**
     * The bound rows in order; a row's index here is the index of the sound it plays.
     */
    public TextView[] rows;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        setContentView(R.layout.activity_music);
        // Must run before initView, which reads the bound fields.
        ButterKnife.bind(this);

        initTitlebar();
        initView();
    }

    @Override
    public void initTitlebar() {
        super.initTitlebar();
        mImmersionBar.titleBar(R.id.top_view).fitsSystemWindows(false).addTag("music").init();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        // This order is the mapping: rows[0] is userClick1Tv and plays sounds[0].
        rows = new TextView[]{userClick1Tv, userClick2Tv, userClick3Tv, userClick4Tv, userClick5Tv,
                userClick6Tv, userClick7Tv, userClick8Tv, userClick9Tv, userClick10Tv,
                userClick11Tv, userClick12Tv, userClick13Tv, userClick14Tv, userClick15Tv,
                userClick16Tv, userClick17Tv, userClick18Tv, userClick19Tv, userClick20Tv};
        for (int i = 0; i < rows.length; i++) {
            // Labels are 1-based, so rows[0] shows 1 and rows[19] shows 20.
            rows[i].setText(getString(R.string.screens_music_row, i + 1));
        }
    }

    public void onViewClicked(View view) {
        // Compares by identity; a view that is not in rows plays nothing. For example, tapping
        // userClick3Tv matches at i = 2 and plays sounds[2].
        for (int i = 0; i < rows.length; i++) {
            if (rows[i] == view) {
                MediaUtil.getInstance().playOnce(AppConstants.sounds[i], false, 1.0f);
                return;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Removes the screen from ActivityStack, which onCreate added it to.
        ActivityStack.getInstance().finishActivity(this);
        super.onDestroy();
    }
}
