package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Stand-in for the multi-image-selector library: gathers the picker options and opens
 * MultiImageSelectorActivity, which answers with the chosen paths in "select_result".
 */
public class MultiImageSelector {

    public static final String EXTRA_RESULT = "select_result";
    static final String EXTRA_SELECT_COUNT = "max_select_count";
    static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";

    private int mMaxCount = 9;
    private ArrayList<String> mOriginData;

    public static MultiImageSelector create(Context context) {
        return new MultiImageSelector();
    }

    /** The stand-in picker has no camera entry. */
    public MultiImageSelector showCamera(boolean show) {
        return this;
    }

    public MultiImageSelector count(int count) {
        mMaxCount = count;
        return this;
    }

    /** Several pictures may be picked, up to count; this is the stand-in's only mode. */
    public MultiImageSelector multi() {
        return this;
    }

    public MultiImageSelector origin(ArrayList<String> images) {
        mOriginData = images;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra(EXTRA_SELECT_COUNT, mMaxCount);
        intent.putStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST, mOriginData);
        activity.startActivityForResult(intent, requestCode);
    }
}
