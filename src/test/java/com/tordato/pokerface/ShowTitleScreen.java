package com.tordato.pokerface;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as the phone's launcher would (not a test): opens TitleActivity on a 1080x1920
 * screen, lets the logo video end, prints the greeting and draws the screen into a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowTitleScreen {

    @Test
    public void run() throws Exception {
        TitleActivity activity = Robolectric.buildActivity(TitleActivity.class).setup().get();
        VideoView video = activity.findViewById(R.id.videoLogo);
        // Robolectric plays no video, so the completion listener is called by hand to end the
        // logo.
        shadowOf(video).getOnCompletionListener().onCompletion(null);

        View screen = activity.getWindow().getDecorView();
        // NATIVE graphics mode makes draw() give real pixels. The qualifiers give 360dp at xxhdpi,
        // so the screen is 1080 pixels wide.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory. The absolute form is printed so the file
        // can be found.
        File png = new File("target/title-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(((TextView) activity.findViewById(R.id.TxtAction)).getText());
        System.out.println(png);
    }
}
