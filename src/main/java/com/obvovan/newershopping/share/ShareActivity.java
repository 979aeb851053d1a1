/*
 * An activity that adds no members of its own to BaseActivity.
 */
package com.obvovan.newershopping.share;

import com.obvovan.newershopping.activity.BaseActivity;

public class ShareActivity extends BaseActivity {
}
