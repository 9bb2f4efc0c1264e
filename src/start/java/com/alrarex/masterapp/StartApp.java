package com.alrarex.masterapp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.alrarex.masterapp.ui.activity.HomeActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README), not a test: Robolectric hosts the app, which starts from its
 * launcher activity with its servers' settings pointed at the stand-in server. Once Home shows
 * the synced catalogue and a banner, it writes target/start/home.png, then opens the drawer and
 * writes target/start/drawer.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class StartApp extends AppHost {

    @Test
    public void start() throws Exception {
        HomeActivity home = launch().get();
        TextView cmsVersion = home.findViewById(R.id.CMSversion_text);
        runUntil(() -> cmsVersion.length() > 0
                && home.findViewById(R.id.iv_defalut).getVisibility() == View.GONE ? true : null);
        // let the icons load
        runFor(2000);
        picture(home, "home.png");

        home.openDrawer();
        settle(home);
        picture(home, "drawer.png");
    }

    private static void picture(Activity activity, String name) throws Exception {
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/start", name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file);
    }
}
