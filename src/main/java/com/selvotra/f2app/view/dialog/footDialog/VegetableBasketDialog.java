/*
 * Shows a full-width options dialog, centred and as tall as its content, with three actions.
 * Cancel only closes it, while clear and look call DialogDismissInterface and then close it. The
 * look button's label comes from the merge flag given at construction. Views are set up in
 * onCreate, which runs when the dialog is first shown, not in the constructor.
 */
package com.selvotra.f2app.view.dialog.footDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selvotra.f2.cook.R;

/**
 * 更多选择
 */
public class VegetableBasketDialog extends Dialog {
    private final Context context;
    private TextView lab_test_next;
    private CheckBox lab_test_ck;
    /**
     * 0 means the list is not merged, so the button offers "合并用料"; any other value offers "按菜谱查看".
     */
    private final int isMerge;
    private final DialogDismissInterface dismisskInterface;

    public VegetableBasketDialog(Context context, int merge, DialogDismissInterface dismisskInterface) {

        super(context, R.style.transparentFrameWindowStyle);

        this.context = context;

        isMerge = merge;

        this.dismisskInterface = dismisskInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_vegetable);

        Window window = getWindow();

        window.setGravity(Gravity.CENTER);

        window.setWindowAnimations(R.style.main_menu_animstyle);

        WindowManager.LayoutParams wl = window.getAttributes();

        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;

        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // The attributes object is edited in place, and this call passes it on so the MATCH_PARENT
        // width and WRAP_CONTENT height take effect.
        this.onWindowAttributesChanged(wl);

        // A touch outside the dialog cancels it, which closes it like the cancel button without
        // calling either callback.
        setCanceledOnTouchOutside(true);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismiss();

            }
        });

        findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With a null interface, clear does nothing at all and the dialog stays open; the
                // look button below behaves the same.
                if (dismisskInterface != null) {
                    dismisskInterface.clearCallBack();
                    dismiss();
                }
            }
        });
        TextView lookButton = (TextView) findViewById(R.id.look);

        // For example, merge 0 gives "合并用料" and merge 1 or -1 gives "按菜谱查看"; the callback does not
        // receive the flag, so the caller must know which mode it passed.
        if (isMerge == 0) {

            lookButton.setText("合并用料");

        } else {

            lookButton.setText("按菜谱查看");
        }
        lookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (dismisskInterface != null) {
                    dismisskInterface.checkCallBack();
                    dismiss();
                }
            }
        });


    }
    public interface DialogDismissInterface {


        void checkCallBack();
        void clearCallBack();

    }

}
