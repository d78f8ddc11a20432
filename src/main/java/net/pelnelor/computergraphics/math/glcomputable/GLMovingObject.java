/*
 * Models an object with a world position on top of the front, up and left axes kept by
 * GLOrientation, and moves it in response to short text ops. carryOutAnOP first hands an op to the
 * parent, then reads a one-letter command and an optional number and applies a roll, yaw or pitch,
 * a step along a local or world axis, or an orbit around a stored pivot and axis. Translations and
 * orbits overwrite global_position in place, so a point obtained from getGlobal_position reflects
 * every later move. When FloatingOPsKeyAdapter's debug mode is 7, orbits also print the turned
 * angle and draw red guide lines through the current GL context.
 */
package net.pelnelor.computergraphics.math.glcomputable;

import java.util.concurrent.atomic.AtomicLong;

import javax.media.opengl.GL2;
import javax.media.opengl.GLAutoDrawable;

import net.pelnelor.computergraphics.math.MathConstants;
import net.pelnelor.computergraphics.math.MathPoint3;
import net.pelnelor.computergraphics.math.MathVector3;
import net.pelnelor.computergraphics.math.MovingObject;

public class GLMovingObject extends GLOrientation implements MovingObject {

    public final static float default_translate_delta = 0.20f;
    
    /**
     * Turns the object toward target in two steps: a yaw about up that brings front onto the
     * target direction flattened into the plane perpendicular to up, then a pitch about left up to
     * the target itself. The two cross products build that flattened direction as (up x t) x up.
     * If target equals global_position, the direction is zeroed by normalizeZeroifZero.
     */
    public void pinAPointAndKeepUpOrthogonal(GLAutoDrawable drawable, MathPoint3 target) {
        MathVector3 targetv = MathVector3.minus(target, global_position);
        targetv.normalizeZeroifZero();

        MathVector3 tmpv = MathVector3.cross(up, targetv);
        tmpv.normalizeZeroifZero();
        MathVector3 tmpv2 = MathVector3.cross(tmpv, up);
        tmpv2.normalizeZeroifZero();

        // Copies are handed to angleBetweenVW as reference vectors and then used as rotation axes;
        // the isAlmost test on their length decides whether each rotation is applied.
        MathVector3 tmpup = new MathVector3(up);
        float angle2yaw = MathVector3.angleBetweenVW(front, tmpv2, tmpup);
        if (!MathConstants.isAlmost(tmpup.norm2())) {
            rotateAboutVector3(drawable, tmpup, angle2yaw);
        }
        // left is copied only after the yaw, so the pitch uses the axes as they stand after that
        // turn.
        MathVector3 tmpleft = new MathVector3(left);
        float angle2pitch = 1.0f * MathVector3.angleBetweenVW(front, targetv, tmpleft);
        if (!MathConstants.isAlmost(tmpleft.norm2())) {
            rotateAboutVector3(drawable, tmpleft, angle2pitch);
        }
    }

    /**
     * Step used by translate ops that carry no number; starts at 0.20.
     */
    protected float translate_delta = default_translate_delta;

    public float getTranslate_delta() {
        return translate_delta;
    }

    public void setTranslate_delta(float translate_delta) {
        this.translate_delta = translate_delta;
    }
    @Override
    public void carryOutAnOP(GLAutoDrawable drawable, String op){
        // An empty op is ignored before it reaches the parent class.
        if(op.length() <= 0){
            return;
        }
        super.carryOutAnOP(drawable, op);
        // Splits on runs of whitespace: "a 0.5" gives ["a","0.5"]. A leading space yields an empty
        // first token, which matches no command here, and tokens after the second are ignored.
        String[] sarr = op.split("\\s+");
        // Rotation ops r/R, y/Y and p/P pass their letter unchanged to RollYawPitch; the angle is
        // the second token, or getDelta_in_degree when it is absent or not a number.
        if(sarr[0].equals("r")){
            float degree = getDelta_in_degree();
            if(sarr.length > 1){
                try{
                    degree = Float.parseFloat(sarr[1]);
                }catch(NumberFormatException e){
                    degree = getDelta_in_degree();
                }
            }
            RollYawPitch(drawable,'r',degree);
        }
        if(sarr[0].equals("R")){
            float degree = getDelta_in_degree();
            if(sarr.length > 1){
                try{
                    degree = Float.parseFloat(sarr[1]);
                }catch(NumberFormatException e){
                    degree = getDelta_in_degree();
                }
            }
            RollYawPitch(drawable,'R',degree);
        }
        if(sarr[0].equals("y")){
            float degree = getDelta_in_degree();
            if(sarr.length > 1){
                try{
                    degree = Float.parseFloat(sarr[1]);
                }catch(NumberFormatException e){
                    degree = getDelta_in_degree();
                }
            }
            RollYawPitch(drawable,'y',degree);
        }
        if(sarr[0].equals("Y")){
            float degree = getDelta_in_degree();
            if(sarr.length > 1){
                try{
                    degree = Float.parseFloat(sarr[1]);
                }catch(NumberFormatException e){
                    degree = getDelta_in_degree();
                }
            }
            RollYawPitch(drawable,'Y',degree);
        }
        if(sarr[0].equals("p")){
            float degree = getDelta_in_degree();
            if(sarr.length > 1){
                try{
                    degree = Float.parseFloat(sarr[1]);
                }catch(NumberFormatException e){
                    degree = getDelta_in_degree();
                }
            }
            RollYawPitch(drawable,'p',degree);
        }
        if(sarr[0].equals("P")){
            float degree = getDelta_in_degree();
            if(sarr.length > 1){
                try{
                    degree = Float.parseFloat(sarr[1]);
                }catch(NumberFormatException e){
                    degree = getDelta_in_degree();
                }
            }
            RollYawPitch(drawable,'P',degree);
        }
        // Translation ops move by the second token or by translate_delta: lower case adds the step
        // and upper case subtracts it, along left (a), up (s), front (d), x_positive (z),
        // y_positive (x) or z_positive (c). Example: "A" with the default step moves 0.20 against
        // left, while "a 0.5" moves 0.5 along it.
        if(sarr[0].equals("a")){
            float delta = getTranslate_delta();
            if(sarr.length > 1){
                try{
                    delta = Float.parseFloat(sarr[1]);
                }catch(NumberFormatException e){
                    delta = getTranslate_delta();
                }
            }
            translateLeftRight(delta);
        }
        if(sarr[0].equals("A")){
            float delta = getTranslate_delta();
            if(sarr.length > 1){
                try{
                    delta = Float.parseFloat(sarr[1]);
                }catch(NumberFormatException e){
                    delta = getTranslate_delta();
                }
            }
            translateLeftRight(-delta);
        }
        if(sarr[0].equals("s")){
            float delta = getTranslate_delta();
            if(sarr.length > 1){
                try{
                    delta = Float.parseFloat(sarr[1]);
                }catch(NumberFormatException e){
                    delta = getTranslate_delta();
                }
            }
            translateUpDown(delta);
        }
        if(sarr[0].equals("S")){
            float delta = getTranslate_delta();
            if(sarr.length > 1){
                try{
                    delta = Float.parseFloat(sarr[1]);
                }catch(NumberFormatException e){
                    delta = getTranslate_delta();
                }
            }
            translateUpDown(-delta);
        }
        if(sarr[0].equals("d")){
            float delta = getTranslate_delta();
            if(sarr.length > 1){
                try{
                    delta = Float.parseFloat(sarr[1]);
                }catch(NumberFormatException e){
                    delta = getTranslate_delta();
                }
            }
            translateFrontBack(delta);
        }
        if(sarr[0].equals("D")){
            float delta = getTranslate_delta();
            if(sarr.length > 1){
                try{
                    delta = Float.parseFloat(sarr[1]);
                }catch(NumberFormatException e){
                    delta = getTranslate_delta();
                }
            }
            translateFrontBack(-delta);
        }
        if(sarr[0].equals("z")){
            float delta = getTranslate_delta();
            if(sarr.length > 1){
                try{
                    delta = Float.parseFloat(sarr[1]);
                }catch(NumberFormatException e){
                    delta = getTranslate_delta();
                }
            }
            translateWorldX(delta);
        }
        if(sarr[0].equals("Z")){
            float delta = getTranslate_delta();
            if(sarr.length > 1){
                try{
                    delta = Float.parseFloat(sarr[1]);
                }catch(NumberFormatException e){
                    delta = getTranslate_delta();
                }
            }
            translateWorldX(-delta);
        }
        if(sarr[0].equals("x")){
            float delta = getTranslate_delta();
            if(sarr.length > 1){
                try{
                    delta = Float.parseFloat(sarr[1]);
                }catch(NumberFormatException e){
                    delta = getTranslate_delta();
                }
            }
            translateWorldY(delta);
        }
        if(sarr[0].equals("X")){
            float delta = getTranslate_delta();
            if(sarr.length > 1){
                try{
                    delta = Float.parseFloat(sarr[1]);
                }catch(NumberFormatException e){
                    delta = getTranslate_delta();
                }
            }
            translateWorldY(-delta);
        }
        if(sarr[0].equals("c")){
            float delta = getTranslate_delta();
            if(sarr.length > 1){
                try{
                    delta = Float.parseFloat(sarr[1]);
                }catch(NumberFormatException e){
                    delta = getTranslate_delta();
                }
            }
            translateWorldZ(delta);
        }
        if(sarr[0].equals("C")){
            float delta = getTranslate_delta();
            if(sarr.length > 1){
                try{
                    delta = Float.parseFloat(sarr[1]);
                }catch(NumberFormatException e){
                    delta = getTranslate_delta();
                }
            }
            translateWorldZ(-delta);
        }
        // Orbit ops: f/F turn by +degree and g/G by -degree about the stored pivot and axis, with
        // getDelta_in_degree as the default angle; nothing moves while either is unset.
        if(sarr[0].equals("f")||sarr[0].equals("F")){
            float delta = getDelta_in_degree();
            if(sarr.length > 1){
                try{
                    delta = Float.parseFloat(sarr[1]);
                }catch(NumberFormatException e){
                    delta = getTranslate_delta();
                }
            }
            rotateAtAPoint_AboutAVectorByDegree(drawable,delta);
        }
        if(sarr[0].equals("g")||sarr[0].equals("G")){
            float delta = getDelta_in_degree();
            if(sarr.length > 1){
                try{
                    delta = Float.parseFloat(sarr[1]);
                }catch(NumberFormatException e){
                    delta = getTranslate_delta();
                }
            }
            rotateAtAPoint_AboutAVectorByDegree(drawable,-delta);
        }
    }

    /**
     * Owned by this object: the setter and constructor copy values into it rather than keeping the
     * caller's point.
     */
    protected MathPoint3 global_position = new MathPoint3(0f, 0f, 0f);

    public MathPoint3 getGlobal_position() {
        return global_position;
    }

    public void setGlobal_position(MathPoint3 global_position) {
        this.global_position.copyValuefrom(global_position);
    }

    public void setGlobal_positionXYZ(float x, float y, float z) {
        global_position.setXYZ(x, y, z);
    }
    
    // shared by all instances so that each object gets its own id
    protected static AtomicLong counter = new AtomicLong(0);
    /**
     * The first object created gets 1, since incrementAndGet returns the updated value.
     */
    protected final long iD = counter.incrementAndGet();
    public long getiD() {
        return iD;
    }

    public GLMovingObject() {

    }

    public GLMovingObject(MathPoint3 pos) {
        this.global_position.copyValuefrom(pos);
    }

    /**
     * Draws the orientation axes at the object's current position.
     */
    public void drawRGBAOrientation(GLAutoDrawable drawable, float scale) {
        super.drawRGBAOrientation(drawable, global_position, scale);
    }

    /**
     * Each translation computes position + axis * delta and copies it into global_position; a
     * negative delta moves the other way, e.g. position (0,0,0), left (1,0,0) and delta -0.2 give
     * (-0.2,0,0).
     */
    @Override
    public void translateLeftRight(float delta) {
        this.global_position.copyValuefrom(MathVector3.plus(global_position, MathVector3.scale(left, delta)));
    }

    @Override
    public void translateUpDown(float delta) {
        this.global_position.copyValuefrom(MathVector3.plus(global_position, MathVector3.scale(up, delta)));
    }

    @Override
    public void translateFrontBack(float delta) {
        this.global_position.copyValuefrom(MathVector3.plus(global_position, MathVector3.scale(front, delta)));
    }

    @Override
    public void translateWorldX(float delta) {
        // Unlike the three moves above, these use x_positive, y_positive and z_positive instead of
        // the object's own front, up and left vectors.
        this.global_position.copyValuefrom(MathVector3.plus(global_position, MathVector3.scale(x_positive, delta)));
    }

    @Override
    public void translateWorldY(float delta) {
        this.global_position.copyValuefrom(MathVector3.plus(global_position, MathVector3.scale(y_positive, delta)));
    }

    @Override
    public void translateWorldZ(float delta) {
        this.global_position.copyValuefrom(MathVector3.plus(global_position, MathVector3.scale(z_positive, delta)));
    }

    @Override
    public void swirl(float angles, MathVector3 tmpY) {

    }

    /**
     * Orbits global_position about pivot and axe by degree while keeping its distance from center,
     * the point projectAPointToAVector gives for the position. d is the radius length; the unit
     * radius is turned by GLOrientation.rotateAboutAVector and scaled back by d. Example: at
     * (3,4,0) with center at the origin, d is 5, so the new position also lies 5 from the origin.
     * If the position equals center, d is 0 and the object stays at center.
     */
    public void rotateAtAPoint_AboutAVectorByDegree(GLAutoDrawable drawable, MathPoint3 pivot, MathVector3 axe, float degree) {
        // A copy is kept because global_position is overwritten below while the debug lines still
        // need the old point.
        MathPoint3 oldpos = new MathPoint3(0f, 0f, 0f);
        oldpos.copyValuefrom(global_position);
   
        
        MathPoint3 center = MathVector3.projectAPointToAVector(global_position, axe, pivot);
        MathVector3 r_v = MathVector3.minus(global_position, center);
        float d = r_v.norm2();

        // A second vector is made so r_v keeps its full length for the debug angle while this one
        // is normalized.
        MathVector3 r_v_n = MathVector3.minus(global_position, center);
        r_v_n.normalizeZeroifZero();
        MathVector3 rotated = GLOrientation.rotateAboutAVector(drawable, axe, r_v_n, degree);
    
                
        global_position.copyValuefrom(MathVector3.plus(center, MathVector3.scale(rotated, d)));
        
        // Debug path, only in key-adapter mode 7: prints the angle between the old and new radius
        // and draws red lines from the old and new positions to pivot. It issues GL calls, so it
        // needs a current context on the calling thread. Lighting is turned off so the red shows,
        // and the attribute push and pop restore it afterwards.
        if(FloatingOPsKeyAdapter.getDebugMode() == 7){
            MathVector3 ref = MathVector3.cross(r_v, rotated);
            float a = MathVector3.angleBetweenVW(r_v, rotated, ref);
            System.out.println("rotateAtAPoint_AboutAVectorByDegree: a="+a);
            final GL2 gl = drawable.getGL().getGL2();
            gl.glPushAttrib(GL2.GL_ALL_ATTRIB_BITS);
            gl.glPushMatrix();
            gl.glDisable(GL2.GL_LIGHTING);
            gl.glColor3f(1f, 0f, 0f);
            gl.glBegin(GL2.GL_LINES);
            gl.glVertex3f(oldpos.getX(), oldpos.getY(), oldpos.getZ());
            gl.glVertex3f(pivot.getX(), pivot.getY(), pivot.getZ());
            gl.glEnd();
            gl.glBegin(GL2.GL_LINES);
            gl.glVertex3f(global_position.getX(), global_position.getY(), global_position.getZ());
            gl.glVertex3f(pivot.getX(), pivot.getY(), pivot.getZ());
            gl.glEnd();
            gl.glPopAttrib();
            gl.glPopMatrix();
        }
    }
    
    /**
     * Same orbit as the overload above, but about rotate_about_pivot and rotate_about_axe set
     * through their setters; it returns without moving while either is null, as both are until
     * set.
     */
    public void rotateAtAPoint_AboutAVectorByDegree(GLAutoDrawable drawable,  float degree) {
        if(rotate_about_pivot == null || rotate_about_axe == null){
            return;
        }
        
        MathPoint3 oldpos = new MathPoint3(0f, 0f, 0f);
        oldpos.copyValuefrom(global_position);
   
        
        MathPoint3 center = MathVector3.projectAPointToAVector(global_position, rotate_about_axe, rotate_about_pivot);
        MathVector3 r_v = MathVector3.minus(global_position, center);
        float d = r_v.norm2();

        MathVector3 r_v_n = MathVector3.minus(global_position, center);
        r_v_n.normalizeZeroifZero();
        MathVector3 rotated = GLOrientation.rotateAboutAVector(drawable, rotate_about_axe, r_v_n, degree);
    
                
        global_position.copyValuefrom(MathVector3.plus(center, MathVector3.scale(rotated, d)));
        
        if(FloatingOPsKeyAdapter.getDebugMode() == 7){
            MathVector3 ref = MathVector3.cross(r_v, rotated);
            float a = MathVector3.angleBetweenVW(r_v, rotated, ref);
            System.out.println("rotateAtAPoint_AboutAVectorByDegree: a="+a);
            final GL2 gl = drawable.getGL().getGL2();
            gl.glPushAttrib(GL2.GL_ALL_ATTRIB_BITS);
            gl.glPushMatrix();
            gl.glDisable(GL2.GL_LIGHTING);
            gl.glColor3f(1f, 0f, 0f);
            gl.glBegin(GL2.GL_LINES);
            gl.glVertex3f(oldpos.getX(), oldpos.getY(), oldpos.getZ());
            gl.glVertex3f(rotate_about_pivot.getX(), rotate_about_pivot.getY(), rotate_about_pivot.getZ());
            gl.glEnd();
            gl.glBegin(GL2.GL_LINES);
            gl.glVertex3f(global_position.getX(), global_position.getY(), global_position.getZ());
            gl.glVertex3f(rotate_about_pivot.getX(), rotate_about_pivot.getY(), rotate_about_pivot.getZ());
            gl.glEnd();
            gl.glPopAttrib();
            gl.glPopMatrix();
        }
    }
    
       
    /**
     * Stored by reference, unlike global_position, so later changes to the caller's pivot or axis
     * object affect the next orbit.
     */
    protected MathPoint3 rotate_about_pivot;
    protected MathVector3 rotate_about_axe;

    public MathPoint3 getRotate_about_pivot() {
        return rotate_about_pivot;
    }

    public void setRotate_about_pivot(MathPoint3 rotate_about_pivot) {
        this.rotate_about_pivot = rotate_about_pivot;
    }

    public MathVector3 getRotate_about_axe() {
        return rotate_about_axe;
    }

    public void setRotate_about_axe(MathVector3 rotate_about_axe) {
        this.rotate_about_axe = rotate_about_axe;
    }

}
