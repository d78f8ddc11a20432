/*
 * Keeps an orientation as a 4x4 matrix RYP plus the inherited left, up and front axes, and uses
 * the fixed-function OpenGL modelview stack to do its matrix arithmetic. Each rotating method
 * loads identity and composes RYP with a glRotatef call. A rotation placed before RYP turns about
 * a world axis, and one placed after turns about a local axis. The product is read back into RYP,
 * and updateUpFrontLeftFromRYP then passes the x, y and z unit vectors through RYP and normalizes
 * the results into left, up and front. Every GL call needs a current context from the drawable,
 * and each method wraps its work in glPushAttrib and glPushMatrix so the caller's modelview and
 * attributes come back unchanged. Text commands given to carryOutAnOP are routed into the same
 * world-axis rotation.
 */
package net.pelnelor.computergraphics.math.glcomputable;

import java.nio.FloatBuffer;

import javax.media.opengl.GL2;
import javax.media.opengl.GLAutoDrawable;

import net.pelnelor.computergraphics.math.MathMatrix;
import net.pelnelor.computergraphics.math.MathPoint3;
import net.pelnelor.computergraphics.math.MathVector3;
import net.pelnelor.computergraphics.math.Orientation;


public class GLOrientation extends Orientation {
    /**
     * RYP keeps two forms in step: the data form used on the Java side and the storage form handed
     * to OpenGL. Methods call putDatatoStorage before glMultMatrixf and putStoragetoData after
     * glGetFloatv. Skipping either step leaves GL reading a stale matrix or leaves the class
     * holding one.
     */
    protected MathMatrix RYP;

    /**
     * Exposes RYP through getData, its data form, so values written by GL show up here only after
     * putStoragetoData has run.
     */
    public float[] getRYPArray(){
        return RYP.getData();
    }

    public GLOrientation() {
        // RYP starts as MathMatrix(1). The axes are not set here, and they are rebuilt from RYP
        // only once a rotation runs.
        RYP = new MathMatrix(1);
    }

    public GLOrientation(final GLOrientation nglo) {
        // RYP must exist before copyValuefrom, which calls copyValuefrom on it rather than
        // assigning a new matrix.
        RYP = new MathMatrix(1);
        copyValuefrom(nglo);
    }

    // prints the modelview matrix before and after a 90 degree rotation about y
    public void testGefvetc (GLAutoDrawable drawable){
        GL2 gl = drawable.getGL().getGL2();
        FloatBuffer data1 = FloatBuffer.allocate(MathMatrix.MATRIX_SIZE);
        FloatBuffer data2 = FloatBuffer.allocate(MathMatrix.MATRIX_SIZE);
        // Both the attribute and matrix stacks are pushed so the caller's modelview is untouched;
        // only the two buffers carry results out.
        gl.glPushAttrib( GL2.GL_ALL_ATTRIB_BITS);
            gl.glMatrixMode(GL2.GL_MODELVIEW);
            gl.glPushMatrix();
                gl.glLoadIdentity();
                gl.glGetFloatv( GL2.GL_MODELVIEW_MATRIX, data1);
                gl.glRotatef( 90.0f, 0.0f, 1.0f, 0.0f);
                gl.glGetFloatv( GL2.GL_MODELVIEW_MATRIX, data2);
            gl.glPopMatrix();
        gl.glPopAttrib();
        // Prints the sixteen values in the column-major order glGetFloatv fills, first the
        // identity and then the 90 degree rotation about y.
        for(float f : data1.array())
            System.out.print(f + " ");
        System.out.println(" ");
        for(float f : data2.array())
            System.out.print(f + " ");
        System.out.println(" ");

    }

    /**
     * Rotates w by theta degrees about axis v without touching any orientation. The modelview
     * becomes the bare rotation, w is encoded into mm with setVector3 and multiplied on, and the
     * product is read back so getVector3 yields the rotated vector. The caller's matrix and
     * attribute state are restored before returning.
     */
    public static MathVector3 rotateAboutAVector(GLAutoDrawable drawable, MathVector3 v, MathVector3 w, float theta){
        GL2 gl = drawable.getGL().getGL2();
        MathMatrix mm = new MathMatrix(1);
        MathMatrix m0 = new MathMatrix(1);
        MathMatrix m1 = new MathMatrix(1);
        gl.glPushAttrib( GL2.GL_ALL_ATTRIB_BITS);
        gl.glMatrixMode(GL2.GL_MODELVIEW);
        gl.glPushMatrix();
        gl.glLoadIdentity();
        gl.glGetFloatv( GL2.GL_MODELVIEW_MATRIX, m0.getStorage());
        m0.putStoragetoData();
        gl.glRotatef( theta, v.getX(), v.getY(), v.getZ());
        gl.glGetFloatv( GL2.GL_MODELVIEW_MATRIX, m1.getStorage());
        m1.putStoragetoData();
        mm.setVector3(w.getData());
        mm.putDatatoStorage();
        // The inner push lets mm be multiplied on and read back while the rotation itself stays on
        // the stack underneath.
        gl.glPushMatrix();
        gl.glMultMatrixf( mm.getStorage());
        gl.glGetFloatv( GL2.GL_MODELVIEW_MATRIX, mm.getStorage());
        mm.putStoragetoData();
        gl.glPopMatrix();
        MathVector3 r = mm.getVector3();
        gl.glPopMatrix();
        gl.glPopAttrib();
        return r;
    }

    /**
     * Unit axes pushed through RYP: x gives left, y gives up and z gives front. RollYawPitch also
     * uses them as its pitch, yaw and roll axes.
     */
    public static final MathVector3 x_positive = new MathVector3(1.0f, 0.0f, 0.0f);
    public static final MathVector3 y_positive = new MathVector3(0.0f, 1.0f, 0.0f);
    public static final MathVector3 z_positive = new MathVector3(0.0f, 0.0f, 1.0f);

    /**
     * Rebuilds the three axes from RYP. With RYP on the modelview, each unit vector is encoded
     * into mm, multiplied on inside its own push and pop so RYP stays on the stack for the next
     * axis, and then read back. Example: after a 90 degree yaw, RYP maps x_positive to about (0,
     * 0, -1), so left becomes that vector. normalize is called once all three are set.
     */
    protected void updateUpFrontLeftFromRYP(GLAutoDrawable drawable){
        GL2 gl = drawable.getGL().getGL2();
        MathMatrix mm = new MathMatrix(1);
        gl.glPushAttrib( GL2.GL_ALL_ATTRIB_BITS);
            gl.glMatrixMode(GL2.GL_MODELVIEW);
            gl.glPushMatrix();
                gl.glLoadIdentity();
                // The data form must be copied to storage first, because storage is what
                // glMultMatrixf reads.
                RYP.putDatatoStorage();
                gl.glMultMatrixf( RYP.getStorage());
                mm.setVector3(x_positive); mm.putDatatoStorage();
                gl.glPushMatrix();
                    gl.glMultMatrixf( mm.getStorage());
                    gl.glGetFloatv( GL2.GL_MODELVIEW_MATRIX, mm.getStorage());
                gl.glPopMatrix();
                mm.putStoragetoData();
                left = mm.getVector3();
                //
                mm.setVector3(y_positive); mm.putDatatoStorage();
                gl.glPushMatrix();
                    gl.glMultMatrixf( mm.getStorage());
                    gl.glGetFloatv( GL2.GL_MODELVIEW_MATRIX, mm.getStorage());
                gl.glPopMatrix();
                mm.putStoragetoData();
                up = mm.getVector3();
                //
                mm.setVector3(z_positive); mm.putDatatoStorage();
                gl.glPushMatrix();
                    gl.glMultMatrixf( mm.getStorage());
                    gl.glGetFloatv( GL2.GL_MODELVIEW_MATRIX, mm.getStorage());
                gl.glPopMatrix();
                mm.putStoragetoData();
                front = mm.getVector3();
            gl.glPopMatrix();
        gl.glPopAttrib();
        normalize();
    }

    /**
     * Sets left, up and front to the world x, y and z axes by passing them through an identity
     * modelview. RYP is not changed, so the next rotation rebuilds the axes from the old RYP.
     */
    public void orthorganalizeToWorld(GLAutoDrawable drawable){
        GL2 gl = drawable.getGL().getGL2();
        MathMatrix mm = new MathMatrix(1);
        gl.glPushAttrib( GL2.GL_ALL_ATTRIB_BITS);
            gl.glMatrixMode(GL2.GL_MODELVIEW);
            gl.glPushMatrix();
                gl.glLoadIdentity();
                mm.setVector3(x_positive); mm.putDatatoStorage();
                gl.glPushMatrix();
                    gl.glMultMatrixf( mm.getStorage());
                    gl.glGetFloatv( GL2.GL_MODELVIEW_MATRIX, mm.getStorage());
                    mm.putStoragetoData();
                gl.glPopMatrix();
                left = mm.getVector3();
                //
                mm.setVector3(y_positive); mm.putDatatoStorage();
                gl.glPushMatrix();
                    gl.glMultMatrixf( mm.getStorage());
                    gl.glGetFloatv( GL2.GL_MODELVIEW_MATRIX, mm.getStorage());
                gl.glPopMatrix();
                up = mm.getVector3();
                //
                mm.setVector3(z_positive); mm.putDatatoStorage();
                gl.glPushMatrix();
                    gl.glMultMatrixf( mm.getStorage());
                    gl.glGetFloatv( GL2.GL_MODELVIEW_MATRIX, mm.getStorage());
                    mm.putStoragetoData();
                gl.glPopMatrix();
                front = mm.getVector3();
            gl.glPopMatrix();
        gl.glPopAttrib();
        normalize();
    }

    // Rotates in world space; up, left, front are updated and normalized afterwards.
    public void rotateAboutVector3(GLAutoDrawable drawable, MathVector3 v, float theta){
        GL2 gl = drawable.getGL().getGL2();
        gl.glPushAttrib( GL2.GL_ALL_ATTRIB_BITS);
            gl.glMatrixMode(GL2.GL_MODELVIEW);
            gl.glPushMatrix();
                gl.glLoadIdentity();
                // glRotatef comes before RYP is multiplied on, so the result is rotation times RYP
                // and v is taken in world coordinates. RollYawPitch multiplies in the opposite
                // order.
                gl.glRotatef( theta, v.getX(), v.getY(), v.getZ());
                RYP.putDatatoStorage();
                gl.glMultMatrixf( RYP.getStorage());
                gl.glGetFloatv( GL2.GL_MODELVIEW_MATRIX, RYP.getStorage());
                RYP.putStoragetoData();
            gl.glPopMatrix();
        gl.glPopAttrib();
        // The axes are derived only after this method has popped its GL state, since
        // updateUpFrontLeftFromRYP pushes its own.
        updateUpFrontLeftFromRYP(drawable);
    }

    /**
     * Uses default_RYP_XYZ_delta_in_degree as the angle.
     */
    public void RollYawPitch(GLAutoDrawable drawable, char lastElement){
        RollYawPitch(drawable, lastElement, default_RYP_XYZ_delta_in_degree);
    }

    // Roll Yaw Pitch Method operates on LOCAL ORIENTATION.
    public void RollYawPitch(GLAutoDrawable drawable, char lastElement, float ROTATION_ANGLE){
        GL2 gl = drawable.getGL().getGL2();
        gl.glPushAttrib( GL2.GL_ALL_ATTRIB_BITS);
            gl.glMatrixMode(GL2.GL_MODELVIEW);
            gl.glPushMatrix();
                gl.glLoadIdentity();
                RYP.putDatatoStorage();
                gl.glMultMatrixf( RYP.getStorage());
                // RYP is already on the modelview, so each rotation lands after it as RYP times R,
                // turning about the body's own axis. Lowercase letters turn by +angle and
                // uppercase by -angle. Roll uses z (front), pitch uses x (left) and yaw uses y
                // (up). Example: 'P' with angle 5 pitches by -5 degrees about the local left axis.
                switch(lastElement) {
                    case 'r':
                        gl.glRotatef(ROTATION_ANGLE, z_positive.getX(), z_positive.getY(), z_positive.getZ());
                        break;
                    case 'R':
                        gl.glRotatef(-1.0f * ROTATION_ANGLE, z_positive.getX(), z_positive.getY(), z_positive.getZ());
                        break;
                    case 'p':
                        gl.glRotatef(ROTATION_ANGLE, x_positive.getX(), x_positive.getY(), x_positive.getZ());
                        break;
                    case 'P':
                        gl.glRotatef(-1.0f * ROTATION_ANGLE, x_positive.getX(), x_positive.getY(), x_positive.getZ());
                        break;
                    case 'y':
                        gl.glRotatef(ROTATION_ANGLE, y_positive.getX() , y_positive.getY() , y_positive.getZ() );
                        break;
                    case 'Y':
                        gl.glRotatef(-1.0f * ROTATION_ANGLE, y_positive.getX() , y_positive.getY() , y_positive.getZ() );
                        break;
                    // Any other character must still pop both stacks pushed above, and it returns
                    // leaving RYP and the axes unchanged.
                    default:
                        gl.glPopMatrix();
                        gl.glPopAttrib();
                        return;
                }
                gl.glGetFloatv( GL2.GL_MODELVIEW_MATRIX, RYP.getStorage());
                RYP.putStoragetoData();
            gl.glPopMatrix();
        gl.glPopAttrib();
        updateUpFrontLeftFromRYP(drawable);
    }

    /**
     * Uses the same world-axis composition as rotateAboutVector3: RYP becomes R(angle, vec3) times
     * RYP, and the axes are rebuilt afterwards. The rotate_about_* overloads and carryOutAnOP all
     * come through here.
     */
    public void nonstatic_rotateAboutAVector(GLAutoDrawable drawable, MathVector3 vec3, float ROTATION_ANGLE){
        GL2 gl = drawable.getGL().getGL2();
        gl.glPushAttrib( GL2.GL_ALL_ATTRIB_BITS);
            gl.glMatrixMode(GL2.GL_MODELVIEW);
            gl.glPushMatrix();
                gl.glLoadIdentity();
                gl.glRotatef( ROTATION_ANGLE, vec3.getX(), vec3.getY(), vec3.getZ());
                RYP.putDatatoStorage();
                gl.glMultMatrixf( RYP.getStorage());
                gl.glGetFloatv( GL2.GL_MODELVIEW_MATRIX, RYP.getStorage());
                RYP.putStoragetoData();
            gl.glPopMatrix();
        gl.glPopAttrib();
        updateUpFrontLeftFromRYP(drawable);
    }

    /**
     * Draws left in red, up in green and front in blue, each as a line from start_pos to start_pos
     * plus axis times scale. The lines are drawn in whatever modelview the caller has set, and
     * they use the stored axes, not RYP.
     */
    public void drawRGBAbsoluteVectors(GLAutoDrawable drawable, MathVector3 start_pos, float scale){
        GL2 gl = drawable.getGL().getGL2();
        gl.glPushAttrib( GL2.GL_ALL_ATTRIB_BITS);
            // Lighting is turned off so glColor3d sets the line colors, and glPopAttrib turns it
            // back on.
            gl.glDisable( GL2.GL_LIGHTING);
        gl.glPushMatrix();
            MathVector3 left_prime = MathVector3.scale(left, scale);
            gl.glColor3d( 1.0, 0.0, 0.0);
            gl.glBegin( GL2.GL_LINES);
                gl.glVertex3f( start_pos.getX(), start_pos.getY(), start_pos.getZ());
                gl.glVertex3f( start_pos.getX() + left_prime.getX(),
                        start_pos.getY() + left_prime.getY(),
                        start_pos.getZ() + left_prime.getZ() );
            gl.glEnd();
            MathVector3 up_prime = MathVector3.scale(up, scale);
            gl.glColor3d( 0.0, 1.0, 0.0);
            gl.glBegin( GL2.GL_LINES);
                gl.glVertex3f(start_pos.getX(), start_pos.getY(), start_pos.getZ());
                gl.glVertex3f( start_pos.getX() + up_prime.getX(),
                        start_pos.getY() + up_prime.getY(),
                        start_pos.getZ() + up_prime.getZ() );
            gl.glEnd();
            MathVector3 front_prime = MathVector3.scale(front, scale);
            gl.glColor3d( 0.0, 0.0, 1.0);
            gl.glBegin( GL2.GL_LINES);
                gl.glVertex3f(start_pos.getX(), start_pos.getY(), start_pos.getZ());
                gl.glVertex3f(start_pos.getX() + front_prime.getX(),
                        start_pos.getY() + front_prime.getY(),
                        start_pos.getZ() + front_prime.getZ() );
            gl.glEnd();
        gl.glPopMatrix();
        gl.glPopAttrib();
    }

    // draw the local RGB orientation vectors with glBegin( GL_LINES);
    public void drawRGBAOrientation(GLAutoDrawable drawable, MathPoint3 start_pos, float scale){
        GL2 gl = drawable.getGL().getGL2();
        gl.glPushAttrib( GL2.GL_ALL_ATTRIB_BITS);
            gl.glDisable( GL2.GL_LIGHTING);
        gl.glPushMatrix();
            // Translating and then applying RYP places the scaled unit axes, drawn from the
            // origin, at start_pos. They point in the same directions that
            // updateUpFrontLeftFromRYP derives.
            gl.glTranslatef( start_pos.getX(), start_pos.getY(), start_pos.getZ());
            RYP.putDatatoStorage();
            gl.glMultMatrixf( RYP.getStorage());
            MathVector3 x_prime = MathVector3.scale(x_positive, scale);
            gl.glColor3d( 1.0, 0.0, 0.0);
            gl.glBegin( GL2.GL_LINES);
                gl.glVertex3f( 0.0f, 0.0f, 0.0f);
                gl.glVertex3f( x_prime.getX(), x_prime.getY(), x_prime.getZ() );
            gl.glEnd();
            MathVector3 y_prime = MathVector3.scale(y_positive, scale);
            gl.glColor3d( 0.0, 1.0, 0.0);
            gl.glBegin( GL2.GL_LINES);
                gl.glVertex3f( 0.0f, 0.0f, 0.0f);
                gl.glVertex3f( y_prime.getX(), y_prime.getY(), y_prime.getZ() );
            gl.glEnd();
            MathVector3 z_prime = MathVector3.scale(z_positive, scale);
            gl.glColor3d( 0.0, 0.0, 1.0);
            gl.glBegin( GL2.GL_LINES);
                gl.glVertex3f( 0.0f, 0.0f, 0.0f);
                gl.glVertex3f( z_prime.getX(), z_prime.getY(), z_prime.getZ() );
            gl.glEnd();
        gl.glPopMatrix();
        gl.glPopAttrib();
    }

    // OVERRIDE Orientation --------------------------------------------------------------------------------------------
    // copy @UP, @LEFT, @FRONT and @RYP from another orientation
    public void copyValuefrom(final GLOrientation nglo){
        // Each field's own copyValuefrom is called, so this object keeps its existing vector and
        // matrix instances and fills them from nglo.
        up.copyValuefrom(nglo.up);
        left.copyValuefrom(nglo.left);
        front.copyValuefrom(nglo.front);
        RYP.copyValuefrom(nglo.RYP);
    }

    /**
     * Has an empty body. Roll takes effect only through the drawable overloads, which call
     * RollYawPitch.
     */
    @Override
    public void roll(float degree){
        // placeholder
    }
    /**
     * Rolls by default_RYP_XYZ_delta_in_degree about the local front axis.
     */
    public void roll(GLAutoDrawable drawable){
        RollYawPitch( drawable, 'r', default_RYP_XYZ_delta_in_degree);
    }

    @Override
    public void yaw(float degree){
        // placeholder
    }
    /**
     * Yaws by the default delta about the local up axis.
     */
    public void yaw(GLAutoDrawable drawable){
        RollYawPitch( drawable, 'y', default_RYP_XYZ_delta_in_degree);
    }

    /**
     * Has an empty body, like roll(float).
     */
    @Override
    public void pitch(float degree){
        // placeholder
    }
    /**
     * Pitches by the default delta about the local left axis.
     */
    public void pitch(GLAutoDrawable drawable){
        RollYawPitch( drawable, 'p', default_RYP_XYZ_delta_in_degree);
    }

    // extension to above OVERRIDE s
    public void roll(GLAutoDrawable drawable, float degree){
        RollYawPitch( drawable, 'r', degree);
    }
    public void yaw(GLAutoDrawable drawable, float degree){
        RollYawPitch( drawable, 'y', degree);
    }
    public void pitch(GLAutoDrawable drawable, float degree) { RollYawPitch(drawable, 'p', degree); }

    // OVERRIDE; the rotate_about_* methods are essentially nonstatic_rotateAboutAVector call utility
    @Override
    public void rotate_about_x(float degree){
        // placeholder
    }
    /**
     * Turns about world x, not local left, because this goes through nonstatic_rotateAboutAVector,
     * unlike pitch.
     */
    public void rotate_about_x(GLAutoDrawable drawable, float degree){
        nonstatic_rotateAboutAVector( drawable, x_positive, degree);
    }
    /**
     * Uses getDelta_in_degree rather than the default_RYP_XYZ_delta_in_degree that roll, yaw and
     * pitch use.
     */
    public void rotate_about_x(GLAutoDrawable drawable){
        nonstatic_rotateAboutAVector( drawable, x_positive, getDelta_in_degree());
    }

    /**
     * Has an empty body, like the other float-only overrides.
     */
    @Override
    public void rotate_about_y(float degree){
        // placeholder
    }
    public void rotate_about_y(GLAutoDrawable drawable, float degree){
        nonstatic_rotateAboutAVector( drawable, y_positive, degree);
    }
    public void rotate_about_y(GLAutoDrawable drawable){
        nonstatic_rotateAboutAVector( drawable, y_positive, getDelta_in_degree());
    }

    @Override
    public void rotate_about_z(float degree){
        // placeholder
    }
    public void rotate_about_z(GLAutoDrawable drawable, float degree){
        nonstatic_rotateAboutAVector( drawable, z_positive, degree);
    }
    public void rotate_about_z(GLAutoDrawable drawable){
        nonstatic_rotateAboutAVector( drawable, z_positive, getDelta_in_degree());
    }// OVERRIDE ends --------------------------------------------------------------------------------------------

    //q: rotate x positive.
    //w: rotate y positive.
    //e: rotate z positive.
    //Q: rotate x negative.
    //W: rotate y negative.
    //E: rotate z negative.
    public void carryOutAnOP(GLAutoDrawable drawable, String op){
        // An empty string does nothing, while a null op would throw here.
        if( op.length() <= 0)
            return;
        // Only the first two tokens matter: the first picks the axis and sign, and the second, if
        // present, gives the angle. A leading space yields an empty first token, so " q" matches
        // no branch and does nothing.
        String[] sarr = op.split("\\s+");
        // Example: "q 30" turns 30 degrees about world x. Both "q abc" and plain "q" fall back to
        // getDelta_in_degree, and an unmatched token such as "x 5" changes nothing.
        if( sarr[0].equals("q")){
            float degree = getDelta_in_degree();
            if( sarr.length > 1)
                try{
                    degree = Float.parseFloat(sarr[1]);
                }catch (NumberFormatException e){
                    degree = getDelta_in_degree();
                }
            nonstatic_rotateAboutAVector( drawable, x_positive, degree);
        }
        if( sarr[0].equals("Q")){
            float degree = getDelta_in_degree();
            if( sarr.length > 1)
                try{
                    degree = Float.parseFloat(sarr[1]);
                }catch (NumberFormatException e){
                    degree = getDelta_in_degree();
                }
            // Uppercase negates the parsed angle, so "Q -10" turns +10 degrees about x.
            nonstatic_rotateAboutAVector( drawable, x_positive, - degree);
        }
        if( sarr[0].equals("w")){
            float degree = getDelta_in_degree();
            if( sarr.length > 1)
                try{
                    degree = Float.parseFloat(sarr[1]);
                }catch (NumberFormatException e){
                    degree = getDelta_in_degree();
                }
            nonstatic_rotateAboutAVector( drawable, y_positive, degree);
        }
        if( sarr[0].equals("W")){
            float degree = getDelta_in_degree();
            if( sarr.length > 1)
                try{
                    degree = Float.parseFloat(sarr[1]);
                }catch (NumberFormatException e){
                    degree = getDelta_in_degree();
                }
            nonstatic_rotateAboutAVector( drawable, y_positive, - degree);
        }
        if( sarr[0].equals("e")){
            float degree = getDelta_in_degree();
            if( sarr.length > 1)
                try{
                    degree = Float.parseFloat(sarr[1]);
                }catch (NumberFormatException e){
                    degree = getDelta_in_degree();
                }
            nonstatic_rotateAboutAVector( drawable, z_positive, degree);
        }
        if( sarr[0].equals("E")){
            float degree = getDelta_in_degree();
            if( sarr.length > 1)
                try{
                    degree = Float.parseFloat(sarr[1]);
                }catch (NumberFormatException e){
                    degree = getDelta_in_degree();
                }
            nonstatic_rotateAboutAVector( drawable, z_positive, - degree);
        }
    }

}
