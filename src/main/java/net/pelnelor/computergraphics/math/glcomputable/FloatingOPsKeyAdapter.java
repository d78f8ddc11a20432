/*
 * Turns NEWT keyboard events into debug-mode changes and into actions on a shared moving object or
 * camera. F11 and F12 step a static mode shared by every instance, and each key press clamps it to
 * plus or minus mode_range. The mode decides how typed characters are handled. In mode 7, accepted
 * letters are queued unchanged as op strings for GLMovingObjectSingleton. In mode 6, some letters
 * queue camera op strings that carry the current step from FloatDeltaSingleton, while others call
 * the camera at once on the event thread. Other modes ignore typed characters, though
 * GLMovingObject also reads the mode to switch its debug drawing.
 */
package net.pelnelor.computergraphics.math.glcomputable;

import com.jogamp.newt.event.KeyAdapter;
import com.jogamp.newt.event.KeyEvent;

import net.pelnelor.computergraphics.math.FloatDelta;

class FloatingOPsKeyAdapter extends KeyAdapter {

    protected FloatDelta defaultdelta = new FloatDelta();

    /**
     * Shared by all adapters and read from other code such as GLMovingObject's debug check, hence
     * static and volatile; after each keyPressed it lies in -12..12.
     */
    protected static volatile int mode = 0;
    protected final static int mode_range = 12;
    /**
     * Counter whose parity picks the camera projection type; it cycles through 0..11537.
     */
    protected static volatile int mode_2 = 0;
    
    public static int getMode(){
        return mode;
    }
    /**
     * Returns the same value as getMode; GLMovingObject compares it with 7 to turn its debug
     * drawing on.
     */
    public static int getDebugMode(){
        return mode;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        int kc = e.getKeyCode();
        
        // Only F11 and F12 change the mode; other keys still reach the clamp below, which then
        // leaves the mode as it is.
        switch (kc){
            case KeyEvent.VK_F11:
                mode++;
                System.out.println("mode for debug = " + mode);
                break;
            case KeyEvent.VK_F12:
                mode--;
                System.out.println("mode for debug = " + mode);
                break;
        }
        // Clamp example: at 12 a further F11 gives 13, which is set back to 12.
        if(mode > mode_range){
            mode = mode_range;
        }else if(mode < -mode_range){
            mode = -mode_range;
        }
    }
    
    @Override
    public void keyTyped(KeyEvent e) {
        char c = e.getKeyChar();
        
        // Characters are queued as one-letter ops with no number, so GLMovingObject.carryOutAnOP
        // falls back to its default translate step or degree step; letters not listed, such as
        // 'b', are dropped.
        if(mode == 7){
            switch(c){
                case 'w':
                case 's':
                case 'a':
                case 'd':
                case 'e':
                case 'f':
                case 'g':
                case 'q':
                case 'z':
                case 'Z':
                case 'x':
                case 'X':
                case 'c':
                case 'C':
                case 'r':
                case 'R':
                case 'y':
                case 'Y':
                case 'p':
                case 'P':
                case 'W':
                case 'S':
                case 'A':
                case 'D':
                case 'E':
                case 'F':
                case 'Q':
                case 'G':
                    GLMovingObjectSingleton.pendingOPs.add("" + c);
                    break;
                default:
                    break;
            }
        }// end of for moving object
        
        if(mode == 6){
            switch(c){
                case 'G':
                case 'g':
                    // Queued ops embed the step as text, e.g. with a step of 0.5 'h' queues "H
                    // -0.5"; 'g' and 'b' carry a positive step, 'h' and 'n' a negative one.
                    SimpleGLCameraObjectSingleton.pendingOPs.add("g "+FloatDeltaSingleton.delta.get());
                    break;
                case 'H':
                case 'h':
                    SimpleGLCameraObjectSingleton.pendingOPs.add("H "+(-1.0f)*FloatDeltaSingleton.delta.get());
                    break;
                case 'N':
                case 'n':
                    SimpleGLCameraObjectSingleton.pendingOPs.add("n "+(-1.0f)*FloatDeltaSingleton.delta.get());
                    break;
                case 'B':
                case 'b':
                    SimpleGLCameraObjectSingleton.pendingOPs.add("b "+FloatDeltaSingleton.delta.get());
                    break;
                case 'U':
                case 'u':
                    // Unlike the queued cases, these calls change the camera immediately, on the
                    // thread that delivers key events.
                    SimpleGLCameraObjectSingleton.glcamera.forward(FloatDeltaSingleton.delta.get());
                    break;
                case 'I':
                case 'i':
                    SimpleGLCameraObjectSingleton.glcamera.backward(1.0f*FloatDeltaSingleton.delta.get());
                    break;
                case '2':
                case '@': {
                    // Changes the shared step used by every later mode 6 key; how the value
                    // changes is decided by FloatDelta.
                    FloatDeltaSingleton.delta.scaleUp();
                    break;
                }
                case '3':    
                case '#': {
                    FloatDeltaSingleton.delta.scaleDown();
                    break;
                }
                case '1':
                case '!': {
                    // Wraps to 0 after 11537; because 11537 is odd the parity still alternates
                    // across the wrap (11536 to 11537 gives 1, 11537 to 0 gives 0), so each press
                    // flips the projection type between 0 and 1.
                    if(mode_2 >= 11537){
                        mode_2 = 0;
                    }else{
                        mode_2++;
                    }
                    SimpleGLCameraObjectSingleton.glcamera.setCamera_projection_type(mode_2 % 2);
                    break;
                }
                case 'J':
                case 'j':{
                    SimpleGLCameraObjectSingleton.glcamera.adjustLookatRadius(1.0f*FloatDeltaSingleton.delta.get());
                    break;
                }
                case 'K':
                case 'k':{
                    SimpleGLCameraObjectSingleton.glcamera.adjustLookatRadius((-1.0f)*FloatDeltaSingleton.delta.get());
                    break;
                }
                case 'Y':
                case 'y':{
                    SimpleGLCameraObjectSingleton.glcamera.panLevelForwardBackward(-FloatDeltaSingleton.delta.get());
                    break;
                }
                case 'T':
                case 't':{
                    SimpleGLCameraObjectSingleton.glcamera.panLevelForwardBackward(FloatDeltaSingleton.delta.get());
                    break;
                }
                case 'D':
                case 'd':{
                    SimpleGLCameraObjectSingleton.glcamera.panLeftRight(FloatDeltaSingleton.delta.get());
                    break;
                }
                case 'F':    
                case 'f':{
                    SimpleGLCameraObjectSingleton.glcamera.panLeftRight(-FloatDeltaSingleton.delta.get());
                    break;
                }
                case 'C':
                case 'c':{
                    SimpleGLCameraObjectSingleton.glcamera.panUpDown(FloatDeltaSingleton.delta.get());
                    break;
                }
                case 'V':
                case 'v':{
                    SimpleGLCameraObjectSingleton.glcamera.panUpDown(-FloatDeltaSingleton.delta.get());
                    break;
                }
                case 'W':
                case 'w':{
                    // W/w and Q/q both drive deltaOsize with opposite signs, just as S/s and A/a
                    // pair on deltaNear_z and Z/z and X/x on deltaFar_z.
                    SimpleGLCameraObjectSingleton.glcamera.deltaOsize(-FloatDeltaSingleton.delta.get());
                    break;
                }
                case 'S':
                case 's':{
                    SimpleGLCameraObjectSingleton.glcamera.deltaNear_z(-FloatDeltaSingleton.delta.get());
                    break;
                }
                case 'A':
                case 'a':{
                    SimpleGLCameraObjectSingleton.glcamera.deltaNear_z(FloatDeltaSingleton.delta.get());
                    break;
                }
                case 'Z':
                case 'z':{
                    SimpleGLCameraObjectSingleton.glcamera.deltaFar_z(FloatDeltaSingleton.delta.get());
                    break;
                }
                case 'X':
                case 'x':{
                    SimpleGLCameraObjectSingleton.glcamera.deltaFar_z(-FloatDeltaSingleton.delta.get());
                    break;
                }
                case 'Q':
                case 'q':{
                    SimpleGLCameraObjectSingleton.glcamera.deltaOsize(FloatDeltaSingleton.delta.get());
                    break;
                }
                case 'E':
                case 'e': {
                    SimpleGLCameraObjectSingleton.glcamera.deltaFovy(FloatDeltaSingleton.delta.get());
                    break;
                }
                case 'R':
                case 'r': {
                    SimpleGLCameraObjectSingleton.glcamera.deltaFovy(-FloatDeltaSingleton.delta.get());
                    break;
                }
                default:
                    break;
            }
        }// end of for camera
    }
    
}
