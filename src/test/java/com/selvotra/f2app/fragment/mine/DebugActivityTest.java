/*
 * Checks that choosing another server on the debug screen changes its label at once, and that a
 * fresh start of the app would use it. Constant builds its URLs in its static initialiser, so the
 * test loads a second copy of that class from its own class-file bytes, which runs that
 * initialiser again.
 */
package com.selvotra.f2app.fragment.mine;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.AppTest;
import com.selvotra.f2app.application.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;

public class DebugActivityTest extends AppTest {
    /** Constant as the app builds it when started anew (its URLs are made once, when the class loads). */
    private static Class<?> constantOfANewStart() throws Exception {
        String name = Constant.class.getName();
        byte[] bytes;
        try (InputStream in = Constant.class.getResourceAsStream("Constant.class")) {
            bytes = in.readAllBytes();
        }
        // Only Constant is defined from the bytes; every other name goes to the parent, so the
        // copy is a distinct class that shares everything it uses.
        return new ClassLoader(Constant.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String n, boolean resolve) throws ClassNotFoundException {
                return n.equals(name) ? defineClass(n, bytes, 0, bytes.length) : super.loadClass(n, resolve);
            }
        }.loadClass(name);
    }

    @Test
    public void chosenServerIsUsedAfterARestart() throws Exception {
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        TextView current = debug.findViewById(R.id.textview);
        assertEquals("当前环境 app.company.example", current.getText().toString());
        tap(debug.findViewById(R.id.textview_5));
        assertEquals("当前环境已经切换为 https://app2.company.example", current.getText().toString());
        // The field is read by reflection because the copy cannot be cast to the already-loaded
        // Constant type.
        assertEquals("https://app2.company.example/", constantOfANewStart().getField("GLOBAL_BASE_URL").get(null));
    }
}
