/*
 * Runs under Robolectric with a plain Application and checks that each fixed resource number
 * resolves to a usable resource. Menu and animation numbers are checked by entry name or by
 * loading, the colour array by its length, and the raw key by parsing it.
 */
package app.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.animation.AnimationUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The fixed resource numbers of app.res reach the resources the code means by them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FixedIdsTest {

    @Test
    public void fixedNumbersNameTheirResources() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Resources res = context.getResources();
        // getResourceEntryName gives only the entry's name, without package or type, so a number
        // pointing at another entry fails here with the wrong name.
        assertEquals("menu_share", res.getResourceEntryName(MenuIds.menu_share));
        assertEquals("photo_preview_options", res.getResourceEntryName(MenuIds.photo_preview_options));
        assertEquals("shake", res.getResourceEntryName(AnimIds.shake));
        // Only loading is checked: loadAnimation throws Resources.NotFoundException unless the
        // number is an animation resource.
        assertNotNull(AnimationUtils.loadAnimation(context, AnimIds.fadein));
        TypedArray colors = res.obtainTypedArray(ColorArrayIds.letter_tile_colors);
        assertTrue(colors.length() > 0);
        // Hands the TypedArray back to Resources; it must not be read after this.
        colors.recycle();
        // the QR payment check reads its public key from the raw resource
        InputStream in = res.openRawResource(RawIds.qrcode_pub);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        // Copies the raw resource in 1024-byte chunks until read returns -1 at the end of the
        // stream.
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        // X509EncodedKeySpec takes DER SubjectPublicKeyInfo bytes, so a resource that is not an
        // RSA public key makes generatePublic throw and the test fail.
        assertNotNull(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(bytes.toByteArray())));
    }
}
