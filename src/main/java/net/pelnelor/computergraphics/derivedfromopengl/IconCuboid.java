package net.pelnelor.computergraphics.derivedfromopengl;

import com.jogamp.opengl.util.awt.TextRenderer;
import com.jogamp.opengl.util.texture.Texture;
import com.jogamp.opengl.util.texture.TextureCoords;

import java.awt.Font;
import java.awt.geom.Rectangle2D;

import javax.media.opengl.GL2;
import javax.media.opengl.GLAutoDrawable;

import net.pelnelor.computergraphics.math.MathPoint3;
import net.pelnelor.computergraphics.math.MathVector3;
import net.pelnelor.friendstorus.DrawableCollection;
import net.pelnelor.friendstorus.TextureCollection;

/**
 * A cuboid with a texture on its +z face and its title shown when it is the selected object.
 */
public class IconCuboid extends DetectableCuboid{
    public IconCuboid(MathPoint3 global_position) {
        super(global_position);
        this.title = DrawableCollection.getInstance().getATitle();
    }
    protected boolean continuewithouttexture = false;
    private TextRenderer renderer;
    private float textScaleFactor;
    public static final float rim_size_ratio_to_rectangle_diagonal = 0.30f;
    public static final float photo_lift_in_z = 0.02f;

    @Override
    public void draw(GLAutoDrawable drawable){
        //fetch a texture once; if none is available, stop asking
        if(texture == null && !continuewithouttexture) {
            // The id is cast to int; a value above Integer.MAX_VALUE would wrap.
            int id = (int) this.getiD();
            texture = TextureCollection.getInstance().getATexture(id);
            if(texture != null) {
                System.out.println("id-"+id+" texture assigned.");
            }
            else{
                // After one failed lookup the texture is never requested again for this object.
                continuewithouttexture = true;
            }

        }
        GL2 gl = drawable.getGL().getGL2();
        gl.glPushAttrib(GL2.GL_ALL_ATTRIB_BITS);
        gl.glPushMatrix();
        {
            gl.glEnable(GL2.GL_LIGHTING);
            gl.glDisable(GL2.GL_COLOR_MATERIAL);

            GLBasket.glTranslatef(gl, global_position);
            default_front_material.applyFront(drawable);
            this.drawCuboidWithTextureAtFrontFace(texture, this, drawable, Math.abs(ymax), Math.abs(ymin), Math.abs(xmin), Math.abs(xmax), Math.abs(zmin), Math.abs(zmax));
            gl.glPopMatrix();
        }
        gl.glPopAttrib();
    }

    public void drawCuboidWithTextureAtFrontFace(Texture texture,GLDetectable gldetectable,
                                  GLAutoDrawable drawable,
                                  float h1, float h2, float l1, float l2, float w1, float w2) {
        //first construct the eight corner vertices


        MathPoint3[] p = new MathPoint3[8];
        for (int i = 0; i < p.length; i++) {
            p[i] = new MathPoint3(0.0f, 0.0f, 0.0f);
        }
        //top corners (y = h1)
        p[0].setXYZ(l2, h1, -w1);
        p[1].setXYZ(l2, h1, w1);
        p[2].setXYZ(-l1, h1, w2);
        p[3].setXYZ(-l1, h1, -w2);
        //bottom corners (y = -h2)
        p[4].setXYZ(l2, -h2, -w1);
        p[5].setXYZ(l2, -h2, w1);
        p[6].setXYZ(-l1, -h2, w2);
        p[7].setXYZ(-l1, -h2, -w2);


        //top face
        DetectableCuboid.drawRectangleWithNormal(gldetectable,drawable,p[3], p[2], p[1], p[0]);
        //face at x = -l1
        DetectableCuboid.drawRectangleWithNormal(gldetectable,drawable,p[2], p[3], p[7], p[6]);
        //face at x = l2
        DetectableCuboid.drawRectangleWithNormal(gldetectable,drawable,p[0],p[1],p[5],p[4]);
        //back face (negative z)
        DetectableCuboid.drawRectangleWithNormal(gldetectable,drawable,p[0],p[4],p[7],p[3]);
        //front face (positive z), carries the texture
        DetectableCuboid.drawRectangleWithNormal(gldetectable,drawable,p[2],p[6], p[5], p[1]);
        // The plain front face is drawn first, and the textured quad is laid over it, moved by
        // photo_lift_in_z.
        if(null != texture){
            drawRectangleWithNormalandTexture(texture, gldetectable,drawable,p[2],p[6], p[5], p[1]);
        }
        //bottom face
        DetectableCuboid.drawRectangleWithNormal(gldetectable,drawable,p[4],p[5], p[6], p[7]);
        //the selected cuboid shows its title beside the front face
        if(DrawableCollection.getInstance().getCurrent_selected_photoid() == this.iD){
            if (renderer == null) {
                renderer = new TextRenderer(new Font("SansSerif", Font.PLAIN, 36));
                renderer.setColor(0, 0, 0, 1);
            }
            renderer.begin3DRendering();
            Rectangle2D bounds = renderer.getBounds(title);
            float w = (float)bounds.getWidth();
            // World units per text pixel; at 36pt a title is about 0.4 units tall.
            textScaleFactor = 0.012f;

            //reduce the rotation to [0,360) and place the title by quadrant
            float angles = (float)this.theta + this.sigma_delta + 360.0f;
            float d = (float)Math.floor(angles/360.0f);
            float r = angles - 360.0f*d;
            if(r > 45.0f && r <= 135.0f){
                renderer.draw3D(title, p[2].getX(),p[6].getY()-(p[2].getY()-p[6].getY())/2.0f,p[2].getZ(), textScaleFactor);
            }
            else if(r >135.0f && r <= 225.0f){
                renderer.draw3D(title, p[2].getX()-(p[1].getX()-p[2].getX())/2.0f-w*textScaleFactor,(p[2].getY()+p[6].getY())/2.0f,p[2].getZ(), textScaleFactor);
            }
            else if(r > 225.0f && r <= 315.0f){
                renderer.draw3D(title, p[2].getX(),p[2].getY()+(p[2].getY()-p[6].getY())/2.0f,p[2].getZ(), textScaleFactor);
            }
            else{
                renderer.draw3D(title, p[1].getX()+(p[1].getX()-p[2].getX())/2.0f,(p[2].getY()+p[6].getY())/2.0f,p[2].getZ(), textScaleFactor);
            }
            renderer.end3DRendering();
        }
    }

    public void drawRectangleWithNormalandTexture(Texture texture, GLDetectable gldetectable, GLAutoDrawable drawable,
                                               MathPoint3 pt0, MathPoint3 pt1, MathPoint3 pt2, MathPoint3 pt3)
    {
        GL2 gl = drawable.getGL().getGL2();
        texture.enable(gl);
        texture.bind(gl);

        // Applies to the whole texture environment until the attributes are popped in the caller.
        gl.glTexEnvi(GL2.GL_TEXTURE_ENV, GL2.GL_TEXTURE_ENV_MODE, GL2.GL_REPLACE);
        //replace instead of the default modulate, so the texture is not tinted by the lit material
        TextureCoords coords = texture.getImageTexCoords();

        MathVector3[] v = new MathVector3[3];
        for (int i = 0; i < v.length; i++) {
            v[i] = new MathVector3(0.0f, 0.0f, 0.0f);
        }
        v[0] = MathVector3.minus(pt0,pt2);
        v[1] = MathVector3.minus(pt1,pt3);
        v[2] = MathVector3.cross(v[0],v[1]);
        v[2].normalizeZeroifZero();
        v[0].normalizeZeroifZero();
        v[1].normalizeZeroifZero();
        //shrink the rectangle along its diagonals to leave a rim, and lift it slightly off the face
        float diagonal_length = MathVector3.minus(pt0,pt2).norm2();
        // The offset is along world +z, not along the face normal, so it only lifts the quad off
        // the face when that face points in +z.
        MathPoint3 npt0 = MathVector3.plus(MathVector3.plus(
                                new MathVector3(pt0),MathVector3.scale(v[0],(-rim_size_ratio_to_rectangle_diagonal)*diagonal_length))
                                                         ,new MathVector3(0.0f,0.0f,photo_lift_in_z));

        MathPoint3 npt1 = MathVector3.plus(MathVector3.plus(
                new MathVector3(pt1),MathVector3.scale(v[1],(-rim_size_ratio_to_rectangle_diagonal)*diagonal_length))
                ,new MathVector3(0.0f,0.0f,photo_lift_in_z));

        MathPoint3 npt2 = MathVector3.plus(MathVector3.plus(
                new MathVector3(pt2),MathVector3.scale(v[0],(rim_size_ratio_to_rectangle_diagonal)*diagonal_length))
                ,new MathVector3(0.0f,0.0f,photo_lift_in_z));

        MathPoint3 npt3 = MathVector3.plus(MathVector3.plus(
                new MathVector3(pt3),MathVector3.scale(v[1],(rim_size_ratio_to_rectangle_diagonal)*diagonal_length))
                ,new MathVector3(0.0f,0.0f,photo_lift_in_z));


        gl.glBegin(GL2.GL_POLYGON);
        {
            GLBasket.glNormal3fv(gl, v[2]);
            // The corners pt0..pt3 are the face's left-top, left-bottom, right-bottom, right-top
            // as seen from +z, and each gets the image's own corner, so the image is not mirrored.
            gl.glTexCoord2f(coords.left(), coords.top()); // upper left corner of image
            GLBasket.glVertex3fv(gl, npt0);
            gl.glTexCoord2f(coords.left(), coords.bottom()); // lower left corner of image
            GLBasket.glVertex3fv(gl, npt1);
            gl.glTexCoord2f(coords.right(), coords.bottom()); // lower right corner of image
            GLBasket.glVertex3fv(gl, npt2);
            gl.glTexCoord2f(coords.right(), coords.top()); // upper right corner of image
            GLBasket.glVertex3fv(gl, npt3);
        }
        gl.glEnd();

        texture.disable(gl);
    }

}
