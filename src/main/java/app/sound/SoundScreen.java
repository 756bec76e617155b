/*
 * Builds a sound screen of 21 touch buttons, each of which plays its own ogg clip while it is
 * pressed. setupScreen first loads all 21 clips through SoundPlayer. It then lays out a
 * background, twelve wide buttons, nine narrow buttons and one plain image on the host's root
 * layout. Last, it attaches one touch listener per button. Every listener shares the static
 * activeTouches counter, which rises on each press and falls on each release or cancel. A clip is
 * later found again only by the exact path string it was loaded under.
 */
package app.sound;

import app.common.util.ScaledLayout;
import app.common.util.SoundPlayer;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.HashMap;

/**
 * Holds only static members, so the press count below is one value shared by every listener from
 * every call to setupScreen.
 */
public class SoundScreen {
    /**
     * Expects host to supply screen size, root layout and assets, all of which are read here.
     * Keeps no reference to the views beyond the listeners it installs, so the screen lives on
     * only through the root layout.
     */
    public static void setupScreen(final miapa host) {
        // Loading runs before any listener is attached, so by the time a key can be pressed its
        // path is already known to SoundPlayer. Each path here must match, character for
        // character, the path a listener later hands to getSoundId.
        SoundPlayer.load(host, "sounds/sonio_1.ogg");
        SoundPlayer.load(host, "sounds/sonio_2.ogg");
        SoundPlayer.load(host, "sounds/sonio_3.ogg");
        SoundPlayer.load(host, "sounds/sonio_4.ogg");
        SoundPlayer.load(host, "sounds/sonio_5.ogg");
        SoundPlayer.load(host, "sounds/sonio_6.ogg");
        SoundPlayer.load(host, "sounds/sonio_7.ogg");
        SoundPlayer.load(host, "sounds/sonio_8.ogg");
        SoundPlayer.load(host, "sounds/sonio_9.ogg");
        SoundPlayer.load(host, "sounds/sonio_10.ogg");
        SoundPlayer.load(host, "sounds/sonio_11.ogg");
        SoundPlayer.load(host, "sounds/sonio_12.ogg");
        SoundPlayer.load(host, "sounds/sonio_13.ogg");
        SoundPlayer.load(host, "sounds/sonio_14.ogg");
        SoundPlayer.load(host, "sounds/sonio_15.ogg");
        SoundPlayer.load(host, "sounds/sonio_16.ogg");
        SoundPlayer.load(host, "sounds/sonio_17.ogg");
        SoundPlayer.load(host, "sounds/sonio_18.ogg");
        SoundPlayer.load(host, "sounds/sonio_19.ogg");
        SoundPlayer.load(host, "sounds/sonio_20.ogg");
        SoundPlayer.load(host, "sounds/sonio_21.ogg");

        // All positions and sizes passed to createButton and createImage below are given in this
        // 960 by 600 space. The real screen size goes in beside it. For example, the wide buttons
        // start at y 249 and are 351 tall, ending exactly at 600.
        ScaledLayout layout = new ScaledLayout(960.0F, 600.0F, host.screenWidth, host.screenHeight);
        // The background is kept in a local that every listener captures and sets visible on press
        // and release. The other views are created after it.
        ImageView background = 	layout.createBackground(host, host.screenWidth, host.screenHeight, 320, 200, "rnmhyo/ktwdbvnkm", host.rootLayout, host.assets);
        background.setVisibility(View.VISIBLE);
        // Paints the root layout black beneath the background image.
        host.rootLayout.setBackgroundColor(Color.parseColor("#FF000000"));
        // Maps short string ids to the created views so listeners can be attached by id further
        // down. HashMap.get returns null for an id never put, so a mistyped id in the listener
        // section would throw when setOnTouchListener is called on it.
        final HashMap<String, ImageView> idToView = new HashMap<>();

        // First of twelve wide buttons, each 80 wide and 351 tall at y 249. Their x steps by 80
        // from 0 to 880, so they tile the full 960 width without gaps: 880 plus 80 gives 960.
        ImageView i1= layout.createButton(host, 0, 249, 80, 351, "hkkq/rhfhts","uphyiewck/nvnnx",host.rootLayout, host.assets);
        idToView.put("i1",i1);
        // Turns off the platform's click sound for the view, so a press is heard only as the clip
        // played by its listener. The same call follows every view created here.
        i1.setSoundEffectsEnabled(false);
        ImageView i2= layout.createButton(host, 80, 249, 80, 351, "hkkq/rhfhts","uphyiewck/nvnnx",host.rootLayout, host.assets);
        idToView.put("i2",i2);
        i2.setSoundEffectsEnabled(false);
        ImageView i3= layout.createButton(host, 160, 249, 80, 351, "hkkq/rhfhts","uphyiewck/nvnnx",host.rootLayout, host.assets);
        idToView.put("i3",i3);
        i3.setSoundEffectsEnabled(false);
        ImageView i4= layout.createButton(host, 240, 249, 80, 351, "hkkq/rhfhts","uphyiewck/nvnnx",host.rootLayout, host.assets);
        idToView.put("i4",i4);
        i4.setSoundEffectsEnabled(false);
        ImageView i550= layout.createButton(host, 320, 249, 80, 351, "hkkq/rhfhts","uphyiewck/nvnnx",host.rootLayout, host.assets);
        idToView.put("i550",i550);
        i550.setSoundEffectsEnabled(false);
        ImageView i6= layout.createButton(host, 400, 249, 80, 351, "hkkq/rhfhts","uphyiewck/nvnnx",host.rootLayout, host.assets);
        idToView.put("i6",i6);
        i6.setSoundEffectsEnabled(false);
        ImageView i7= layout.createButton(host, 480, 249, 80, 351, "hkkq/rhfhts","uphyiewck/nvnnx",host.rootLayout, host.assets);
        idToView.put("i7",i7);
        i7.setSoundEffectsEnabled(false);
        ImageView i8= layout.createButton(host, 560, 249, 80, 351, "hkkq/rhfhts","uphyiewck/nvnnx",host.rootLayout, host.assets);
        idToView.put("i8",i8);
        i8.setSoundEffectsEnabled(false);
        ImageView i9= layout.createButton(host, 640, 249, 80, 351, "hkkq/rhfhts","uphyiewck/nvnnx",host.rootLayout, host.assets);
        idToView.put("i9",i9);
        i9.setSoundEffectsEnabled(false);
        ImageView i10= layout.createButton(host, 720, 249, 80, 351, "hkkq/rhfhts","uphyiewck/nvnnx",host.rootLayout, host.assets);
        idToView.put("i10",i10);
        i10.setSoundEffectsEnabled(false);
        ImageView i11= layout.createButton(host, 800, 249, 80, 351, "hkkq/rhfhts","uphyiewck/nvnnx",host.rootLayout, host.assets);
        idToView.put("i11",i11);
        i11.setSoundEffectsEnabled(false);
        ImageView i20= layout.createButton(host, 880, 249, 80, 351, "hkkq/rhfhts","uphyiewck/nvnnx",host.rootLayout, host.assets);
        idToView.put("i20",i20);
        i20.setSoundEffectsEnabled(false);
        // First of nine narrow buttons, 42 wide and 200 tall at the same top edge. Each straddles
        // a boundary between two wide buttons. This one spans 59 to 101, covering the join at 80
        // between the first and second wide buttons.
        ImageView i210= layout.createButton(host, 59, 249, 42, 200, "winyexvn/ktiskly","gqcqiwnr/gfxmbuk",host.rootLayout, host.assets);
        idToView.put("i210",i210);
        i210.setSoundEffectsEnabled(false);
        ImageView i21= layout.createButton(host, 139, 249, 42, 200, "winyexvn/ktiskly","gqcqiwnr/gfxmbuk",host.rootLayout, host.assets);
        idToView.put("i21",i21);
        i21.setSoundEffectsEnabled(false);
        ImageView i22= layout.createButton(host, 299, 249, 42, 200, "winyexvn/ktiskly","gqcqiwnr/gfxmbuk",host.rootLayout, host.assets);
        idToView.put("i22",i22);
        i22.setSoundEffectsEnabled(false);
        ImageView i23= layout.createButton(host, 379, 249, 42, 200, "winyexvn/ktiskly","gqcqiwnr/gfxmbuk",host.rootLayout, host.assets);
        idToView.put("i23",i23);
        i23.setSoundEffectsEnabled(false);
        ImageView i24= layout.createButton(host, 459, 249, 42, 200, "winyexvn/ktiskly","gqcqiwnr/gfxmbuk",host.rootLayout, host.assets);
        idToView.put("i24",i24);
        i24.setSoundEffectsEnabled(false);
        ImageView i25= layout.createButton(host, 619, 249, 42, 200, "winyexvn/ktiskly","gqcqiwnr/gfxmbuk",host.rootLayout, host.assets);
        idToView.put("i25",i25);
        i25.setSoundEffectsEnabled(false);
        ImageView i31= layout.createButton(host, 699, 249, 42, 200, "winyexvn/ktiskly","gqcqiwnr/gfxmbuk",host.rootLayout, host.assets);
        idToView.put("i31",i31);
        i31.setSoundEffectsEnabled(false);
        ImageView i32= layout.createButton(host, 859, 249, 42, 200, "winyexvn/ktiskly","gqcqiwnr/gfxmbuk",host.rootLayout, host.assets);
        idToView.put("i32",i32);
        i32.setSoundEffectsEnabled(false);
        // Last narrow button; it starts at 939, so with its width of 42 it reaches x 981.
        ImageView i26= layout.createButton(host, 939, 249, 42, 200, "winyexvn/ktiskly","gqcqiwnr/gfxmbuk",host.rootLayout, host.assets);
        idToView.put("i26",i26);
        i26.setSoundEffectsEnabled(false);
        // A plain image rather than a button, placed above the buttons at y 90. It gets no touch
        // listener below.
        ImageView i54433= layout.createImage(host, 242, 90, 486, 65, "hkkq/hbrh",host.rootLayout, host.assets);
        idToView.put("i54433",i54433);
        i54433.setSoundEffectsEnabled(false);
        // The clip number each listener plays rises with its button's left edge across both rows.
        // For example, x 0 plays clip 1, x 59 plays clip 2, x 80 plays clip 3 and x 939 plays clip
        // 21.
        idToView.get("i1").setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Stays false for any action other than a plain down, up or cancel.
                boolean handled = false;

                // getAction() is compared whole, so only ACTION_DOWN, ACTION_UP and ACTION_CANCEL
                // match.
                // Pointer-indexed actions, such as a second finger landing on this same view, do
                // not match and return false.
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    view.setPressed(true);
                    // Counts this press in the counter shared by all 21 listeners. With two keys
                    // held, the value is 2.
                    activeTouches++;
                    background.setVisibility(View.VISIBLE);
                    // Playback starts on the down event, not on release, so the clip sounds as
                    // soon as the finger lands. The path is resolved through getSoundId on every
                    // press rather than being cached in the listener.
                    SoundPlayer.play(host, SoundPlayer.getSoundId(host, "sounds/sonio_1.ogg"),0,100);
                    // Returning true for ACTION_DOWN is what makes Android keep delivering the
                    // rest of this gesture, including its ACTION_UP or ACTION_CANCEL, to this
                    // listener. Without it, the decrement below would never run.
                    handled  = true;
                }
                else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    // The pressed look ends on release or cancel, not when the clip ends.
                    view.setPressed(false);
                    // Releasing or cancelling undoes the press count. For example, with two keys
                    // held, the first release leaves 1 and the branch below is skipped; the second
                    // release leaves 0 and the branch runs.
                    activeTouches--;
                    // Uses less than or equal, so a release arriving with the count already at 0
                    // drives it to -1 here and is then pulled back to 0. The counter therefore
                    // never stays negative.
                    if(activeTouches<=0){
                        activeTouches = 0;
                        background.setVisibility(View.VISIBLE);
                    }
                    handled  = true;
                }

                // Events such as ACTION_MOVE return false and leave the counter unchanged.
                return handled;
            }
        });
        // Second wide button, x 80 to 160. It plays clip 3, because clip 2 belongs to the narrow
        // button at x 59 that sits between this one and the first.
        idToView.get("i2").setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean handled = false;

                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    view.setPressed(true);
                    activeTouches++;
                    background.setVisibility(View.VISIBLE);
                    // The path must match the sonio_3 entry in the load list at the top of
                    // setupScreen.
                    SoundPlayer.play(host, SoundPlayer.getSoundId(host, "sounds/sonio_3.ogg"),0,100);
                    handled  = true;
                }
                else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    view.setPressed(false);
                    activeTouches--;
                    if(activeTouches<=0){
                        activeTouches = 0;
                        background.setVisibility(View.VISIBLE);
                    }
                    handled  = true;
                }

                return handled;
            }
        });
        // Third wide button, x 160 to 240, playing clip 5. Clip 4 goes to the narrow button at x
        // 139 just to its left.
        idToView.get("i3").setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean handled = false;

                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    view.setPressed(true);
                    activeTouches++;
                    background.setVisibility(View.VISIBLE);
                    // Same press handling as the first listener; only the clip path differs.
                    SoundPlayer.play(host, SoundPlayer.getSoundId(host, "sounds/sonio_5.ogg"),0,100);
                    handled  = true;
                }
                else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    view.setPressed(false);
                    activeTouches--;
                    if(activeTouches<=0){
                        activeTouches = 0;
                        background.setVisibility(View.VISIBLE);
                    }
                    handled  = true;
                }

                return handled;
            }
        });
        // Fourth wide button, x 240 to 320, playing clip 6. No narrow button sits between it and
        // the third wide button, so clip numbers here advance by one instead of two.
        idToView.get("i4").setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean handled = false;

                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    view.setPressed(true);
                    activeTouches++;
                    background.setVisibility(View.VISIBLE);
                    // Plays clip 6 on the down event; the release branch below only adjusts
                    // pressed state and the shared count.
                    SoundPlayer.play(host, SoundPlayer.getSoundId(host, "sounds/sonio_6.ogg"),0,100);
                    handled  = true;
                }
                else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    view.setPressed(false);
                    activeTouches--;
                    if(activeTouches<=0){
                        activeTouches = 0;
                        background.setVisibility(View.VISIBLE);
                    }
                    handled  = true;
                }

                return handled;
            }
        });
        // Registered under the id i550, which must match the id used when the fifth wide button,
        // at x 320, was put into the map. It plays clip 8 because clip 7 belongs to the narrow
        // button at x 299.
        idToView.get("i550").setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean handled = false;

                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    view.setPressed(true);
                    activeTouches++;
                    background.setVisibility(View.VISIBLE);
                    // The clip path must match the sonio_8 entry loaded at the top of setupScreen.
                    SoundPlayer.play(host, SoundPlayer.getSoundId(host, "sounds/sonio_8.ogg"),0,100);
                    handled  = true;
                }
                else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    view.setPressed(false);
                    activeTouches--;
                    if(activeTouches<=0){
                        activeTouches = 0;
                        background.setVisibility(View.VISIBLE);
                    }
                    handled  = true;
                }

                return handled;
            }
        });
        // Sixth wide button, x 400 to 480, playing clip 10. Clip 9 goes to the narrow button at x
        // 379 between it and the previous wide button.
        idToView.get("i6").setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean handled = false;

                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    view.setPressed(true);
                    activeTouches++;
                    background.setVisibility(View.VISIBLE);
                    // Plays on press; the pressed look is cleared on release independently of the
                    // clip's length.
                    SoundPlayer.play(host, SoundPlayer.getSoundId(host, "sounds/sonio_10.ogg"),0,100);
                    handled  = true;
                }
                else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    view.setPressed(false);
                    activeTouches--;
                    if(activeTouches<=0){
                        activeTouches = 0;
                        background.setVisibility(View.VISIBLE);
                    }
                    handled  = true;
                }

                return handled;
            }
        });
        // Seventh wide button, x 480 to 560, playing clip 12 after the narrow button at x 459
        // takes clip 11.
        idToView.get("i7").setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean handled = false;

                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    view.setPressed(true);
                    activeTouches++;
                    background.setVisibility(View.VISIBLE);
                    // As in every listener here, getAction is compared whole, so a second finger
                    // on this view is not counted.
                    SoundPlayer.play(host, SoundPlayer.getSoundId(host, "sounds/sonio_12.ogg"),0,100);
                    handled  = true;
                }
                else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    view.setPressed(false);
                    activeTouches--;
                    if(activeTouches<=0){
                        activeTouches = 0;
                        background.setVisibility(View.VISIBLE);
                    }
                    handled  = true;
                }

                return handled;
            }
        });
        // Eighth wide button, x 560 to 640, playing clip 13. No narrow button sits at the 560
        // join, so the number rises by one from the previous wide button.
        idToView.get("i8").setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean handled = false;

                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    view.setPressed(true);
                    activeTouches++;
                    background.setVisibility(View.VISIBLE);
                    // Plays clip 13 on the down event.
                    SoundPlayer.play(host, SoundPlayer.getSoundId(host, "sounds/sonio_13.ogg"),0,100);
                    handled  = true;
                }
                else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    view.setPressed(false);
                    activeTouches--;
                    if(activeTouches<=0){
                        activeTouches = 0;
                        background.setVisibility(View.VISIBLE);
                    }
                    handled  = true;
                }

                return handled;
            }
        });
        // Ninth wide button, x 640 to 720, playing clip 15, with clip 14 on the narrow button at x
        // 619.
        idToView.get("i9").setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean handled = false;

                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    view.setPressed(true);
                    activeTouches++;
                    background.setVisibility(View.VISIBLE);
                    // The clip path must match the sonio_15 entry loaded at the top of
                    // setupScreen.
                    SoundPlayer.play(host, SoundPlayer.getSoundId(host, "sounds/sonio_15.ogg"),0,100);
                    handled  = true;
                }
                else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    view.setPressed(false);
                    activeTouches--;
                    if(activeTouches<=0){
                        activeTouches = 0;
                        background.setVisibility(View.VISIBLE);
                    }
                    handled  = true;
                }

                return handled;
            }
        });
        // Tenth wide button, x 720 to 800, playing clip 17, with clip 16 on the narrow button at x
        // 699.
        idToView.get("i10").setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean handled = false;

                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    view.setPressed(true);
                    activeTouches++;
                    background.setVisibility(View.VISIBLE);
                    // Plays clip 17 on press; the listener returns true so the matching release
                    // reaches it.
                    SoundPlayer.play(host, SoundPlayer.getSoundId(host, "sounds/sonio_17.ogg"),0,100);
                    handled  = true;
                }
                else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    view.setPressed(false);
                    activeTouches--;
                    if(activeTouches<=0){
                        activeTouches = 0;
                        background.setVisibility(View.VISIBLE);
                    }
                    handled  = true;
                }

                return handled;
            }
        });
        // Eleventh wide button, x 800 to 880, playing clip 18. No narrow button sits at the 800
        // join, so the step from clip 17 is one.
        idToView.get("i11").setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean handled = false;

                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    view.setPressed(true);
                    activeTouches++;
                    background.setVisibility(View.VISIBLE);
                    // The clip path must match the sonio_18 entry loaded at the top of
                    // setupScreen.
                    SoundPlayer.play(host, SoundPlayer.getSoundId(host, "sounds/sonio_18.ogg"),0,100);
                    handled  = true;
                }
                else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    view.setPressed(false);
                    activeTouches--;
                    if(activeTouches<=0){
                        activeTouches = 0;
                        background.setVisibility(View.VISIBLE);
                    }
                    handled  = true;
                }

                return handled;
            }
        });
        // Registered under the id i20 for the last wide button, x 880 to 960. It plays clip 20
        // because clip 19 goes to the narrow button at x 859.
        idToView.get("i20").setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean handled = false;

                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    view.setPressed(true);
                    activeTouches++;
                    background.setVisibility(View.VISIBLE);
                    // Plays clip 20 on the down event.
                    SoundPlayer.play(host, SoundPlayer.getSoundId(host, "sounds/sonio_20.ogg"),0,100);
                    handled  = true;
                }
                else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    view.setPressed(false);
                    activeTouches--;
                    if(activeTouches<=0){
                        activeTouches = 0;
                        background.setVisibility(View.VISIBLE);
                    }
                    handled  = true;
                }

                return handled;
            }
        });
        // First narrow-button listener, id i210, at x 59. It plays clip 2, which falls between the
        // clips of the wide buttons on either side of it.
        idToView.get("i210").setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean handled = false;

                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    view.setPressed(true);
                    activeTouches++;
                    background.setVisibility(View.VISIBLE);
                    // The clip path must match the sonio_2 entry loaded at the top of setupScreen.
                    SoundPlayer.play(host, SoundPlayer.getSoundId(host, "sounds/sonio_2.ogg"),0,100);
                    handled  = true;
                }
                else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    view.setPressed(false);
                    // Narrow and wide buttons decrement the same counter, so a press on one and a
                    // release on another balance each other.
                    activeTouches--;
                    if(activeTouches<=0){
                        activeTouches = 0;
                        background.setVisibility(View.VISIBLE);
                    }
                    handled  = true;
                }

                return handled;
            }
        });
        // Narrow button at x 139, across the 160 join, playing clip 4, between the clips of the
        // second and third wide buttons.
        idToView.get("i21").setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean handled = false;

                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    view.setPressed(true);
                    activeTouches++;
                    background.setVisibility(View.VISIBLE);
                    // Plays clip 4 on press.
                    SoundPlayer.play(host, SoundPlayer.getSoundId(host, "sounds/sonio_4.ogg"),0,100);
                    handled  = true;
                }
                else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    view.setPressed(false);
                    activeTouches--;
                    if(activeTouches<=0){
                        activeTouches = 0;
                        background.setVisibility(View.VISIBLE);
                    }
                    handled  = true;
                }

                return handled;
            }
        });
        // Narrow button at x 299, across the 320 join, playing clip 7, between the fourth wide
        // button's clip 6 and the fifth's clip 8.
        idToView.get("i22").setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean handled = false;

                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    view.setPressed(true);
                    activeTouches++;
                    background.setVisibility(View.VISIBLE);
                    // The clip path must match the sonio_7 entry loaded at the top of setupScreen.
                    SoundPlayer.play(host, SoundPlayer.getSoundId(host, "sounds/sonio_7.ogg"),0,100);
                    handled  = true;
                }
                else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    view.setPressed(false);
                    activeTouches--;
                    if(activeTouches<=0){
                        activeTouches = 0;
                        background.setVisibility(View.VISIBLE);
                    }
                    handled  = true;
                }

                return handled;
            }
        });
        // Narrow button at x 379, across the 400 join, playing clip 9.
        idToView.get("i23").setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean handled = false;

                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    view.setPressed(true);
                    activeTouches++;
                    background.setVisibility(View.VISIBLE);
                    // Plays clip 9 on press.
                    SoundPlayer.play(host, SoundPlayer.getSoundId(host, "sounds/sonio_9.ogg"),0,100);
                    handled  = true;
                }
                else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    view.setPressed(false);
                    activeTouches--;
                    if(activeTouches<=0){
                        activeTouches = 0;
                        background.setVisibility(View.VISIBLE);
                    }
                    handled  = true;
                }

                return handled;
            }
        });
        // Narrow button at x 459, across the 480 join, playing clip 11.
        idToView.get("i24").setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean handled = false;

                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    view.setPressed(true);
                    activeTouches++;
                    background.setVisibility(View.VISIBLE);
                    // The clip path must match the sonio_11 entry loaded at the top of
                    // setupScreen.
                    SoundPlayer.play(host, SoundPlayer.getSoundId(host, "sounds/sonio_11.ogg"),0,100);
                    handled  = true;
                }
                else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    view.setPressed(false);
                    activeTouches--;
                    if(activeTouches<=0){
                        activeTouches = 0;
                        background.setVisibility(View.VISIBLE);
                    }
                    handled  = true;
                }

                return handled;
            }
        });
        // Narrow button at x 619, across the 640 join, playing clip 14.
        idToView.get("i25").setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean handled = false;

                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    view.setPressed(true);
                    activeTouches++;
                    background.setVisibility(View.VISIBLE);
                    // Plays clip 14 on press.
                    SoundPlayer.play(host, SoundPlayer.getSoundId(host, "sounds/sonio_14.ogg"),0,100);
                    handled  = true;
                }
                else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    view.setPressed(false);
                    activeTouches--;
                    if(activeTouches<=0){
                        activeTouches = 0;
                        background.setVisibility(View.VISIBLE);
                    }
                    handled  = true;
                }

                return handled;
            }
        });
        // Registered under the id i31 for the narrow button at x 699, across the 720 join, playing
        // clip 16.
        idToView.get("i31").setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean handled = false;

                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    view.setPressed(true);
                    activeTouches++;
                    background.setVisibility(View.VISIBLE);
                    // The clip path must match the sonio_16 entry loaded at the top of
                    // setupScreen.
                    SoundPlayer.play(host, SoundPlayer.getSoundId(host, "sounds/sonio_16.ogg"),0,100);
                    handled  = true;
                }
                else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    view.setPressed(false);
                    activeTouches--;
                    if(activeTouches<=0){
                        activeTouches = 0;
                        background.setVisibility(View.VISIBLE);
                    }
                    handled  = true;
                }

                return handled;
            }
        });
        // Registered under the id i32 for the narrow button at x 859, across the 880 join, playing
        // clip 19.
        idToView.get("i32").setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean handled = false;

                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    view.setPressed(true);
                    activeTouches++;
                    background.setVisibility(View.VISIBLE);
                    // Plays clip 19 on press.
                    SoundPlayer.play(host, SoundPlayer.getSoundId(host, "sounds/sonio_19.ogg"),0,100);
                    handled  = true;
                }
                else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    view.setPressed(false);
                    activeTouches--;
                    if(activeTouches<=0){
                        activeTouches = 0;
                        background.setVisibility(View.VISIBLE);
                    }
                    handled  = true;
                }

                return handled;
            }
        });
        // Registered under the id i26 for the narrow button at x 939, the rightmost view. It plays
        // clip 21, the highest-numbered clip loaded.
        idToView.get("i26").setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean handled = false;

                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    view.setPressed(true);
                    activeTouches++;
                    background.setVisibility(View.VISIBLE);
                    // The clip path must match the sonio_21 entry, the last one loaded at the top
                    // of setupScreen.
                    SoundPlayer.play(host, SoundPlayer.getSoundId(host, "sounds/sonio_21.ogg"),0,100);
                    handled  = true;
                }
                else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    view.setPressed(false);
                    activeTouches--;
                    // When the count reaches 0 here, no button on this screen is counted as held.
                    if(activeTouches<=0){
                        activeTouches = 0;
                        background.setVisibility(View.VISIBLE);
                    }
                    handled  = true;
                }

                return handled;
            }
        });

    }
    // Number of keys currently held down
    public static int activeTouches = 0;
}
