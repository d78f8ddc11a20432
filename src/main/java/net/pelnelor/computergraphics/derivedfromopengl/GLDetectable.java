/*
 * Extends Drawable with a second abstract draw path, drawDetectable, plus a texture, a title, a
 * bounding-sphere radius and a routine that composes the object's position with the current GL
 * matrices. The constructor fills the radius through the subclass's initBoundingSphereRadius.
 */
package net.pelnelor.computergraphics.derivedfromopengl;

import com.jogamp.opengl.util.texture.Texture;

import java.nio.FloatBuffer;

import javax.media.opengl.GL2;
import javax.media.opengl.GLAutoDrawable;

import net.pelnelor.computergraphics.math.MathMatrix;
import net.pelnelor.computergraphics.math.MathPoint3;

public abstract class GLDetectable extends Drawable {

    protected Texture texture;
    protected String title;

    public Texture getTexture() {
        return texture;
    }

    public void setTexture(Texture texture) {
        this.texture = texture;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public abstract void drawDetectable(GLAutoDrawable drawable);

    protected float boundingSphereRadius = 0.0f;
    public float getBoundingSphereRadius(){
        return boundingSphereRadius;
    };
    public abstract void initBoundingSphereRadius();

    public abstract void glinit();

    public GLDetectable(MathPoint3 global_position) {
        super(global_position);

        // This abstract call reaches the subclass before the subclass's constructor body and field
        // initializers run, so it sees the extents still at 0; a subclass must call it again after
        // setting its extents.
        this.initBoundingSphereRadius();
    }

    protected MathPoint3 pixel_position = new MathPoint3(0.0f,0.0f,0.0f);



    public void computePixelPosition(GLAutoDrawable drawable){
        GL2 gl = drawable.getGL().getGL2();
        // Saving all attribute groups includes the transform bit, so the matrix mode chosen below
        // is put back by glPopAttrib at the end.
        gl.glPushAttrib(GL2.GL_ALL_ATTRIB_BITS);
        String tmps;
        gl.glMatrixMode(GL2.GL_MODELVIEW);

        // 64 floats is more than the 16 a 4x4 matrix needs; glGetFloatv writes the first 16 in
        // column-major order.
        FloatBuffer matrix_storage_view = FloatBuffer.allocate(64);
        MathMatrix tmp_mathmatrix_0 = new MathMatrix(0);
        gl.glGetFloatv(GL2.GL_MODELVIEW_MATRIX, matrix_storage_view);
        tmp_mathmatrix_0.setData(matrix_storage_view);
        tmps = tmp_mathmatrix_0.toString();
        System.out.println("GL_MODELVIEW_MATRIX:\n"+tmps);
        //
        FloatBuffer tmp_matrix_storage_proj = FloatBuffer.allocate(64);
        gl.glGetFloatv(GL2.GL_PROJECTION_MATRIX, tmp_matrix_storage_proj);
        tmp_mathmatrix_0.setData(tmp_matrix_storage_proj);// 此处是projection
        tmps = tmp_mathmatrix_0.toString();
        System.out.println("projection matrix :\n"+tmps);


        //on a fresh identity matrix, multiply in order:
        //1. the position of the detectable point
        //2. the saved modelview matrix
        //3. the saved projection matrix
        gl.glPushMatrix();
        // The push just above saves the modelview top, since the mode is already GL_MODELVIEW; the
        // identity starts a fresh product that the pop at the end throws away.
        gl.glLoadIdentity();
        gl.glMatrixMode(GL2.GL_MODELVIEW);
        FloatBuffer tmp_matrix_storage_0 = FloatBuffer.allocate(64);
        tmp_mathmatrix_0.setVector3(global_position.getData());
        tmp_matrix_storage_0.put(tmp_mathmatrix_0.getData());
        // put moved the position past the data, and JOGL reads a buffer from its current position,
        // so it must go back to 0 before glMultMatrixf.
        tmp_matrix_storage_0.rewind();

        gl.glMultMatrixf(tmp_matrix_storage_0);
        FloatBuffer tmp_matrix_storage_result_0 = FloatBuffer.allocate(64);
        gl.glGetFloatv(GL2.GL_MODELVIEW_MATRIX, tmp_matrix_storage_result_0);
        tmp_mathmatrix_0.setData(tmp_matrix_storage_result_0);
        tmps = tmp_mathmatrix_0.toString();
        System.out.println("pointmatrix :\n"+tmps);

        matrix_storage_view.rewind();


        // glMultMatrixf multiplies on the right, so the current matrix becomes pointmatrix times
        // modelview here, then that times projection after the next multiply; each step is read
        // back and printed.
        gl.glMultMatrixf(matrix_storage_view);

        FloatBuffer tmp_matrix_storage_result_1 = FloatBuffer.allocate(64);
        gl.glGetFloatv(GL2.GL_MODELVIEW_MATRIX, tmp_matrix_storage_result_1);
        tmp_mathmatrix_0.setData(tmp_matrix_storage_result_1);
        tmps = tmp_mathmatrix_0.toString();
        System.out.println("Modelview matrix applied :\n"+tmps);


        tmp_matrix_storage_proj.rewind();

        gl.glMultMatrixf(tmp_matrix_storage_proj);
        FloatBuffer tmp_matrix_storage_result_2 = FloatBuffer.allocate(64);
        gl.glGetFloatv(GL2.GL_MODELVIEW_MATRIX, tmp_matrix_storage_result_2);
        tmp_mathmatrix_0.setData(tmp_matrix_storage_result_2);
        tmps = tmp_mathmatrix_0.toString();
        System.out.println("Projection matrix applied :\n"+tmps);




        gl.glPopMatrix();
        gl.glPopAttrib();
    }
}
