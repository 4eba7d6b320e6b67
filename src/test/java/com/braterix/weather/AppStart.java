/*
 * Drives the app's start under Robolectric on a 360×640 dp xhdpi screen with native graphics. The
 * test sets the place, launches the splash page, waits for it to finish and checks which activity
 * it started next. Only when that is the guide does it page to the last guide page and click the
 * visible go-home button. It then follows to the home page and waits until that page holds more
 * than one fragment. Finally it prints the shown texts depth-first and renders the window into a
 * PNG.
 */
package com.braterix.weather;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braterix.weather.module.guide.GuidePage;
import com.braterix.weather.module.home.HomePage;
import com.braterix.weather.module.splash.SplashPage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: mvn -B test -Dtest=AppStart [-Dcity=上海]. Starts the weather server
 * stand-in, puts the device in the city (北京 by default), starts the launcher page as Android
 * does, taps through the guide on this first start, then prints the page it lands on with the
 * texts it shows and saves target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @Rule
    public final Run run = new Run();

    @Test
    public void start() throws Exception {
        // The -Dcity value gets 市 appended, so -Dcity=上海 gives 上海市.
        run.place(System.getProperty("city", "北京") + "市");
        SplashPage splash = run.launch();
        run.until(splash::isFinishing);
        // peekNextStartedActivity reads the intent the splash page started without consuming it.
        // Only a guide start sends the test through the guide branch.
        String next = shadowOf(run.app).peekNextStartedActivity().getComponent().getClassName();
        if (next.equals(GuidePage.class.getName())) {
            GuidePage guide = run.follow(GuidePage.class);
            ViewPager pager = guide.findViewById(R.id.view_pager_guide);
            // Jumping to the last page and then idling 500 ms lets the pager lay out that page
            // before its button is looked up.
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            run.idle(500);
            // Every child page is searched for btn_go_home, and only a visible one is clicked.
            for (int i = 0; i < pager.getChildCount(); i++) {
                View button = pager.getChildAt(i).findViewById(R.id.btn_go_home);
                if (button.getVisibility() == View.VISIBLE) {
                    button.performClick();
                }
            }
        }
        HomePage home = run.follow(HomePage.class);
        // The home page counts as ready once it holds more than one fragment. The extra second of
        // idling lets queued work run before printing.
        run.until(() -> home.getSupportFragmentManager().getFragments().size() > 1);
        run.idle(1000);
        System.out.println("Page: " + home.getClass().getName());
        print(home.getWindow().getDecorView());
        save(home, "target/app-start.png");
    }

    private static void print(View view) {
        Rect rect = new Rect();
        // A text is printed only if it is shown, has a visible rectangle on screen and is
        // non-empty, so hidden or off-screen views are skipped.
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(rect)
                && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void save(Activity page, String file) throws Exception {
        View root = page.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; at 360×640 dp on xhdpi that is 720×1280
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // try-with-resources closes the file even if compress fails. The quality of 100 has no
        // effect for lossless PNG.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }
}
