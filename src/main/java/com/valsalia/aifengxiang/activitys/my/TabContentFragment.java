/*
 * Empty support-library Fragment subclass that declares no members or behavior.
 */
package com.valsalia.aifengxiang.activitys.my;

import android.support.v4.app.Fragment;

public class TabContentFragment extends Fragment {
}
