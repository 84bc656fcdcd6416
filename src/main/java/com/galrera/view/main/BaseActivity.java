/*
 * Base activity for screens with a custom toolbar that holds a title, a left image, a right image
 * and a right text. Subclasses look these views up once, either with initView on their own layout
 * or with setToolbar on a view they pass in, and then change them through the setters. The setters
 * that check for null do nothing until that lookup has run. onCreate stores the application
 * object, and onCreate, onPause and onResume each pass the activity to a call on b. loadData is an
 * empty hook for subclasses to override.
 */
package com.galrera.view.main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrera.AFApplication;
import com.galrera.R;
import com.galrera.parser.ResponseListener;
import com.galrera.util.LogUtil;
import com.umeng.a.a_2;
import com.umeng.a.b;

public class BaseActivity extends AppCompatActivity implements ResponseListener {

    /**
     * Set in onCreate by casting getApplication(), so it is null before onCreate and the app's
     * application class must be an AFApplication.
     */
    public AFApplication application;

    private Toolbar toolbar;

    private ImageView leftImageView;

    private ImageView rightImageView;

    private TextView rightTextView;

    private TextView titleView;

    /**
     * Does nothing until initView or setToolbar has found the left image.
     */
    public void setLeftClickListener(View.OnClickListener onClickListener) {
        if (leftImageView != null) {
            leftImageView.setOnClickListener(onClickListener);
        }
    }

    /**
     * Switches the right slot from image to text: the image is hidden, and the text is shown with
     * the given label and click listener.
     */
    public void setRightText(String rightText, View.OnClickListener onClickListener) {
        if (rightTextView != null) {
            rightImageView.setVisibility(View.GONE);
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setText(rightText);
            rightTextView.setOnClickListener(onClickListener);
        }
    }

    /**
     * Call this after setContentView, because the views are found in the activity's own layout.
     * The left image gets a default listener that finishes the activity; call setLeftClickListener
     * afterwards to replace it.
     */
    public void initView(String viewTitle) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        titleView = (TextView) findViewById(R.id.title_text);
        leftImageView = (ImageView) findViewById(R.id.back_img);
        rightImageView = (ImageView) findViewById(R.id.right_img);
        rightTextView = (TextView) findViewById(R.id.right_text);
        setTitleText(viewTitle);
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * A resId of 0 is ignored, since 0 is never a valid resource id.
     */
    public void setLeftImageResource(int resId) {
        if (leftImageView != null && resId != 0) {
            leftImageView.setImageResource(resId);
        }
    }

    /**
     * A null or empty title leaves the current title text in place.
     */
    public void setTitleText(String title) {
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    /**
     * Only View.VISIBLE, GONE and INVISIBLE are applied to the right image; any other value is
     * logged and ignored. setLeftVisibility applies the same rule to the left image.
     */
    public void setRightVisibility(int visibility) {
        if (visibility == View.VISIBLE
                || visibility == View.GONE
                || visibility == View.INVISIBLE) {
            rightImageView.setVisibility(visibility);
        } else {
            LogUtil.warn("BaseActivity", "非法参数");
        }
    }

    public void setLeftVisibility(int visibility) {
        if (visibility == View.VISIBLE
                || visibility == View.GONE
                || visibility == View.INVISIBLE) {
            leftImageView.setVisibility(visibility);
        } else {
            LogUtil.warn("BaseActivity", "非法参数");
        }
    }

    /**
     * 界面数据加载
     */
    public void loadData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (AFApplication) this.getApplication();
        b.c(this);
        a_2.a(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        b.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        b.b(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Does the same lookup as initView but searches inside the given view, for a toolbar in a
     * layout the caller inflated. Unlike initView, it sets no title and no default left listener.
     */
    public void setToolbar(View view) {
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        titleView = (TextView) view.findViewById(R.id.title_text);
        leftImageView = (ImageView) view.findViewById(R.id.back_img);
        rightImageView = (ImageView) view.findViewById(R.id.right_img);
        rightTextView = (TextView) view.findViewById(R.id.right_text);
    }
}
