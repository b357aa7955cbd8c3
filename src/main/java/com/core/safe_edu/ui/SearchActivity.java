/*
 * Base screen with a title bar that turns into a search bar; subclasses supply the content view
 * and handle a submitted keyword in onSearch. The title bar's refresh button enters search mode.
 * That hides the title and refresh button, shows the search box with the keyboard, and lays a mask
 * into the content container. Tapping the mask or pressing back leaves search mode. Submitting a
 * non-empty keyword hides the keyboard and mask before calling onSearch. Search mode is tracked
 * only through the title's visibility.
 */
package com.core.safe_edu.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.http.ConnectionJudge;
import com.core.safe_edu.R;

public abstract class SearchActivity extends FragmentActivity implements OnClickListener {

    private ImageButton mImgBtnBack;
    private Button mBtnRefresh;
    private TextView mTxtTopTitle;
    private ImageView mBtnSearch;
    private EditText mSearchView;
    private ViewGroup mSearchViewContainer;
    /**
     * The same container holds the subclass content and, while searching, the mask.
     */
    ViewGroup contentContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content must be built by getContentView before setContentView, and the title-bar
        // fields are only found afterwards in initAllViews, so subclasses cannot touch them inside
        // getContentView.
        ViewGroup v = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.title_search_template, null);
        contentContainer = (ViewGroup) v.findViewById(R.id.fragment_container);
        View content = getContentView();

        contentContainer.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setContentView(v);
        initAllViews();

    }


    /*
     * 默认进行loading的遮罩
	 */
    public void showLoadingMaskLayout(String message, Boolean canCancel) {
        // Reuses a mask already in the view tree, otherwise inflates a new one. The mask is added
        // after the content view, and its listener closes search mode when tapped.
        View maskLayout = findViewById(R.id.mask_layout);
        if (maskLayout == null) {
            maskLayout = LayoutInflater.from(this).inflate(R.layout.mask, null);
        }
        // 显示布局
        maskLayout.setVisibility(View.VISIBLE);
        // 点击遮罩时退出搜索
        maskLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showSearch(false);
            }
        });

        contentContainer.addView(maskLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void showLoadingMaskLayout() {
        showLoadingMaskLayout("", false);
    }

    public void showLoadingMaskLayout(String message) {
        showLoadingMaskLayout(message, false);
    }

    /**
     * Removal finds the mask by R.id.mask_layout, so it relies on the inflated mask layout
     * carrying that id. If no mask is shown, nothing happens.
     */
    protected void hideloadingMaskLayout() {
        View maskLayout = findViewById(R.id.mask_layout);
        if (maskLayout != null) {
            contentContainer.removeView(maskLayout);
        }
    }

    abstract public View getContentView();

    public boolean isRefreshOnStartUp() {
        return true;
    }

    public View inflateView(int layoutid) {
        View v = LayoutInflater.from(this).inflate(layoutid, null);
        return v;
    }

    private void initAllViews() {
        mImgBtnBack = (ImageButton) findViewById(R.id.top_back);
        mBtnSearch = (ImageView) findViewById(R.id.btn_search);
        mBtnRefresh = (Button) findViewById(R.id.top_refresh);
        mTxtTopTitle = (TextView) findViewById(R.id.top_title);
        mSearchView = (EditText) findViewById(R.id.search_view);
        mSearchViewContainer = (ViewGroup) findViewById(R.id.search_view_container);
        mSearchView.setOnClickListener(this);
        mImgBtnBack.setOnClickListener(this);
        mBtnRefresh.setOnClickListener(this);
        mBtnSearch.setOnClickListener(this);
    }

    public void setTitleValue(String value) {
        mTxtTopTitle.setText(value);
    }

    /**
     * 检查是否开启网络
     */
    public boolean isInternetConnection() {
        ConnectionJudge connectionJudge = new ConnectionJudge(this);
        return connectionJudge.juageConnection();
    }

    public boolean internetCon() {
        if (!isInternetConnection()) {
            Toast.makeText(this, "请检查网络连接", Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                onBackPressed();
                break;

            // In this base the refresh button opens the search bar instead of reloading.
            case R.id.top_refresh:
                showSearch(true);
                break;

            case R.id.btn_search:
                String keyword = mSearchView.getText().toString();
                // An empty keyword is ignored, so the keyboard and mask stay up. Otherwise the
                // mask is removed, but the search bar stays visible until back is pressed or the
                // mask is tapped.
                if (!TextUtils.isEmpty(keyword)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
                    hideloadingMaskLayout();
                    onSearch(keyword);
                }
                break;

            default:
                break;
        }
    }


    /**
     * Toggles the title/refresh pair and the search box in opposite directions. Leaving search
     * mode also clears the typed text, so the next search starts empty.
     */
    private void showSearch(boolean show) {
        int visible = View.VISIBLE;
        if (show) {
            visible = View.GONE;
        }
        mTxtTopTitle.setVisibility(visible);
        mBtnRefresh.setVisibility(visible);

        if (show) {
            mSearchViewContainer.setVisibility(View.VISIBLE);
            mSearchView.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mSearchView, InputMethodManager.SHOW_FORCED);
            showLoadingMaskLayout();
        } else {
            mSearchViewContainer.setVisibility(View.GONE);
            mSearchView.setText("");
            mSearchView.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
            hideloadingMaskLayout();
        }
    }


    abstract public void onSearch(String keyword);

    private boolean isSearchMode() {
        // Relies on showSearch being the only place that hides the title.
        return mTxtTopTitle.getVisibility() == View.GONE;
    }

    @Override
    public void onBackPressed() {
        // Back first leaves search mode; only a second back reaches the normal activity handling.
        if (isSearchMode()) {
            showSearch(false);
        } else {
            super.onBackPressed();
        }
    }
}
