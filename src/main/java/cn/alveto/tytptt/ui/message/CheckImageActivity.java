/*
 * Full-screen viewer that loads the image file named by the "path" extra into a zoomable PhotoView
 * with Glide, center-cropped, and closes on a tap. The activity registers with ActivityStack on
 * create and removes itself before the base onDestroy runs.
 */
package cn.alveto.tytptt.ui.message;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.alveto.tytptt.R;

import com.bumptech.glide.Glide;
import com.telvedor.utillgclib.util.myactivity.ActivityStack;
import com.telvedor.utillgclib.util.myactivity.BaseActivity;
import com.lxj.xpopup.photoview.PhotoView;

import java.io.File;

public class CheckImageActivity extends BaseActivity {
    @BindView(R.id.photoView)
    public PhotoView photoView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_image);
        ActivityStack.getInstance().addActivity(this);
        ButterKnife.bind(this);
        // path must not be null, because new File throws NullPointerException for a null string.
        String path = getIntent().getStringExtra("path");
        File file = new File(path);
        Glide.with(this).load(file).centerCrop().into(photoView);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        ActivityStack.getInstance().finishActivity(this);
        super.onDestroy();
    }
}
