/*
 * Starts the app's launcher activity against a local CompanyServer, the way the README's start
 * command does, and saves an image of the first real screen. The server's base URL goes into
 * SparklerApiUrl.BaseUrl before Splash is built, so every request the app makes goes to it. The
 * permission prompt Splash raises is granted and its result handed back by hand. The main looper
 * then moves three seconds ahead, and the activity Splash starts next is built from its intent,
 * named on stdout and drawn into target/start.png.
 */
package com.valtezo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.valtezo.constants.SparklerApiUrl;
import com.valtezo.stub.CompanyServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the server stand-in on 127.0.0.1, the app pointed at it, the launcher
 * activity started with its permission prompt answered "Allow"; prints the screen that comes up and
 * saves a screenshot to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The port 0 is passed to CompanyServer.start, and the address actually in use is read
        // back through baseUrl() on the next line.
        CompanyServer server = CompanyServer.start(0);
        // BaseUrl is static and has to be set before Splash is created, or the app's first
        // requests would go elsewhere.
        SparklerApiUrl.BaseUrl = server.baseUrl();
        // setup() runs create, start and resume, which is when Splash asks for its permissions.
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // Grants the permissions on the shadow application so later permission checks in the app
        // succeed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Robolectric does not deliver the result of a permission request itself, so the test
        // calls the callback with every permission granted.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        // Moves the main looper three seconds of simulated time ahead, so work posted with a delay
        // in that window runs and Splash starts its next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Builds the activity Splash asked for, looked up by its class name and given the same
        // intent.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        View v = screen.getWindow().getDecorView();
        // The NATIVE graphics mode on the class makes this drawing produce real pixels, sized to
        // the laid-out decor view.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        // The target directory must already exist, or FileOutputStream throws. PNG is lossless, so
        // the quality value 100 has no effect.
        try (FileOutputStream o = new FileOutputStream("target/start.png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        server.stop();
    }
}
