/*
 * Shows the upgrade prompt as a dialog. The UpgradeInfo arrives through fragment arguments and its
 * description fills the text view. The two buttons run whatever listeners the caller set before
 * showing the dialog. Lifecycle order matters: onAttach stores the context, onCreate reads the
 * arguments, onCreateView inflates the layout, attaches the listeners and styles the window, and
 * onActivityCreated fills in the text once the views exist.
 */
package com.obvovan.newershopping.upgrade;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.obvovan.newershopping.R;
import com.letv.sdk.upgrade.entity.UpgradeInfo;

public class UpgradeDialogFragment extends DialogFragment {

    private AppCompatButton closeButton;
    private AppCompatButton nowButton;
    private AppCompatTextView contentText;
    /**
     * Set by UpgradeController before show; they are read only when bindViews runs, so setting
     * them after the view is created does not change the buttons.
     */
    private View.OnClickListener nowClickListener;
    private View.OnClickListener closeClickListener;
    private Context context;
    private UpgradeInfo upgradeInfo;

    public UpgradeDialogFragment() {
    }

    private void loadArguments() {
        Bundle args = getArguments();
        // With no arguments, upgradeInfo stays null and showContent leaves the text as the layout
        // defines it.
        if (args == null) {
            return;
        }
        upgradeInfo = (UpgradeInfo) args.getSerializable("upgrade_info");
    }

    private void bindViews(View contentView) {
        closeButton = contentView.findViewById(R.id.upgrade_close_btn);
        nowButton = contentView.findViewById(R.id.upgrade_now_btn);
        contentText = contentView.findViewById(R.id.upgrade_content);
        closeButton.setOnClickListener(closeClickListener);
        nowButton.setOnClickListener(nowClickListener);
    }

    private void setupWindow() {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Uses the context stored in onAttach, which runs before onCreateView, to resolve the
        // background colour resource.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.fb_b3000000)));
    }

    private void showContent() {
        if (upgradeInfo == null) {
            return;
        }
        contentText.setText(upgradeInfo.getDescription());
    }

    public void setNowClickListener(View.OnClickListener listener) {
        this.nowClickListener = listener;
    }

    public void setCloseClickListener(View.OnClickListener listener) {
        this.closeClickListener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so contentText is already bound when the description is set.
        showContent();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the title through the style, alongside requestWindowFeature in setupWindow.
        setStyle(STYLE_NO_TITLE, R.style.AppTheme);
        loadArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, and the container argument is not used; the dialog window
        // hosts the view.
        View v = LayoutInflater.from(context).inflate(R.layout.fragment_upgrade_dialog, null);
        bindViews(v);
        setupWindow();
        return v;
    }
}
