/*
 * Drives TorchController against Robolectric's shadow camera in one sequence: open, switch and
 * toggle, blink, then release. Each check reads the flash mode back from the camera, and the
 * private camera field is read by reflection to check reuse and release.
 */
package elvelio.laser.torch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class TorchControllerTest {

    /**
     * Reads the mode last set on the camera's parameters, which every flash check below compares.
     */
    private static String flash(Camera camera) {
        return camera.getParameters().getFlashMode();
    }

    @Test
    public void torchSwitchesAndBlinksUntilStoppedThenEndsOff() throws Exception {
        TorchController torch = new TorchController();
        torch.startCamera();
        Camera camera = ReflectionHelpers.getField(torch, "camera");
        // A second start must keep the same camera object.
        torch.startCamera();
        assertSame(camera, ReflectionHelpers.getField(torch, "camera"));
        assertTrue(shadowOf(camera).isPreviewing());

        torch.turnTorchOn();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flash(camera));
        torch.turnTorchOff();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, flash(camera));
        torch.toggleTorch();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flash(camera));
        torch.toggleTorch();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, flash(camera));

        // Set before blinking starts and cleared to stop it; sampling ends after 100 polls of 10
        // ms, about one second, or once both modes were seen.
        AppState.blinking = true;
        torch.startBlinking(25);
        Set<String> seen = new HashSet<String>();
        for (int i = 0; i < 100 && seen.size() < 2; i++) {
            Thread.sleep(10);
            seen.add(flash(camera));
        }
        AppState.blinking = false;
        // Gives blinking time to end before the mode must read off.
        Thread.sleep(300);
        assertEquals(2, seen.size());
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, flash(camera));

        torch.releaseCamera();
        assertTrue(shadowOf(camera).isReleased());
        assertNull(ReflectionHelpers.getField(torch, "camera"));
    }
}
