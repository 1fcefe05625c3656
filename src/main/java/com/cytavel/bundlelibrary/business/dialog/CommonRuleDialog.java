/*
 * Share dialog that inflates a rule layout with title, content and close views, and dismisses
 * itself when the close view or the empty area is tapped.
 */
package com.cytavel.bundlelibrary.business.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cytavel.bundlelibrary.R;
import com.talrelia.ckshare.dialog.ShareDialog;

public class CommonRuleDialog extends ShareDialog {

    private TextView titleView;
    private TextView contentView;
    private TextView closeView;

    private Context context;

    public CommonRuleDialog(Context context) {
        super(context);
        this.context = context;
        // Inflated with no parent, so the layout's root params are not applied until
        // setContentView attaches the view.
        View view = LayoutInflater.from(context).inflate(R.layout.bl_view_common_rule_dialog, null);
        titleView = (TextView) view.findViewById(R.id.tv_rule_title);
        contentView = (TextView) view.findViewById(R.id.tv_rule_content);
        closeView = (TextView) view.findViewById(R.id.tv_rule_close);
        // Tapping the blank area around the panel closes the dialog, much like tapping outside it.
        view.findViewById(R.id.view_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Setting the content view at the end means the listeners are already wired before the
        // view is attached.
        setContentView(view);
    }

    @Override
    public void show() {
        super.show();
    }
}
