/*
 * Controls the camera flash as a torch through the legacy Camera API. startCamera opens the camera
 * and starts a preview; the on and off methods switch the flash mode through the camera
 * parameters; startBlinking toggles the flash on a background thread while AppState.blinking stays
 * true. torchOn records the last state set, so toggleTorch knows which way to switch.
 * releaseCamera frees the camera. Errors are printed and not rethrown.
 */
package elvelio.laser.torch;

import android.hardware.Camera;

import java.io.IOException;

public class TorchController {
    private Camera camera;
    private Camera.Parameters parameters;
    private int blinkIntervalMs = 25;
    private boolean torchOn = true;

    public void startCamera() {
        try {
            // Opens a camera only when none is held, so repeat calls do nothing. The preview is
            // started without a display surface.
            if (camera == null) {
                camera = Camera.open();
                try {
                    camera.setPreviewDisplay(null);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                camera.startPreview();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void releaseCamera() {
        try {
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                // Cleared so that a later startCamera opens a fresh camera.
                camera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles on a new thread until AppState.blinking is false. Each pause uses the
     * blinkIntervalMs field, 25 ms.
     */
    public void startBlinking(int blinkIntervalMs) {

        new Thread() {
            @Override
            public void run() {
                try {
                    while (AppState.blinking) {
                        toggleTorch();
                        // Each pass flips the torch, so it stays in each state for one pause.
                        sleep(TorchController.this.blinkIntervalMs);
                    }
                    //ensure we finish with the torch turned off
                    if (torchOn) {
                        toggleTorch();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public void turnTorchOn() {
        try {
            if (camera != null) {
                parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
                // torchOn becomes true only when a camera is held.
                torchOn = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void turnTorchOff() {
        try {
            if (camera != null) {
                parameters = camera.getParameters();
                // The mode is written only when it is currently torch. torchOn is cleared even
                // when no camera is held.
                if (parameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(parameters);
                }
            }
            torchOn = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void toggleTorch() {
        try {
            if (!torchOn)
                turnTorchOn();
            else
                turnTorchOff();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
