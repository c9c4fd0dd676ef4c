/*
 * Shows AddEditCookingStepDialog over the launched home screen, given the TextViews of steps
 * already made. Its callback records each added step in added as "space master text". Taps on a
 * seasoning, a bay and the add button decide what gets recorded, and the tests compare the list as
 * a string.
 */
package com.selvotra.f2app.custommethod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.AppTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class AddEditCookingStepDialogTest extends AppTest {
    /**
     * JUnit makes a new instance per test, so added starts empty each time.
     */
    private final List<String> added = new ArrayList<>();

    /**
     * The dialog is shown and the looper idled before returning, so its views exist and respond to
     * the taps that follow.
     */
    private AddEditCookingStepDialog open(Activity screen, TextView... steps) {
        AddEditCookingStepDialog d = new AddEditCookingStepDialog(screen, R.style.confirmDialog, steps,
                (space, master, text) -> added.add(space + " " + master + " " + text));
        d.show();
        idle();
        return d;
    }

    @Test
    public void aBayIsChosenAfterASeasoningAndItsStepAdded() throws Exception {
        Activity home = launch().get();
        TextView step = new TextView(home);
        step.setText("1仓食物");
        AddEditCookingStepDialog d = open(home, step);
        // The existing step text "1仓食物" marks bay 1 as used, so master1 is disabled.
        assertFalse("bay 1 is in a step already", d.findViewById(R.id.master1).isEnabled());
        tap(d.findViewById(R.id.salt));
        assertTrue(d.findViewById(R.id.salt).isSelected());
        tap(d.findViewById(R.id.master2));
        assertTrue(d.findViewById(R.id.master2).isSelected());
        // Choosing a bay clears the seasoning choice, so the step is recorded as "0 2 全部材料": space
        // 0, bay 2.
        assertFalse(d.findViewById(R.id.salt).isSelected());
        tap(d.findViewById(R.id.img_btn));
        assertEquals("[0 2 全部材料]", added.toString());
        assertFalse(d.isShowing());
    }

    @Test
    public void aSeasoningTakesOnlyANumber() throws Exception {
        AddEditCookingStepDialog d = open(launch().get());
        tap(d.findViewById(R.id.salt));
        EditText amount = d.findViewById(R.id.edit_add);
        amount.setText("5g");
        tap(d.findViewById(R.id.img_btn));
        // "5g" is refused and nothing is recorded. With "5", the salt step is recorded as "6 0 5",
        // space 6 with no bay.
        assertTrue(added.isEmpty());
        amount.setText("5");
        tap(d.findViewById(R.id.img_btn));
        assertEquals("[6 0 5]", added.toString());
    }
}
