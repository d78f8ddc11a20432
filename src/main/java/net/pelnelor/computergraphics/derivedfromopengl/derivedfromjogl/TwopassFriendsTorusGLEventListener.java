/*
 * Renders a torus of friend photo frames onscreen and repeats each frame into a single-buffered
 * offscreen FBO drawable that is used to resolve mouse clicks by color. The constructor builds the
 * offscreen drawable and attaches a second-pass listener that shares this listener's camera. init
 * sets up lighting, hooks the mouse adapter and adds a ClickedColorGLEventListener to the
 * offscreen drawable. Each display draws the scene, loads friend photos once the friend list is
 * ready, draws the hint text, then passes any pending click to the offscreen listener and renders
 * the offscreen pass. The mouse adapter and display share the mousepoint field under its own lock.
 */
package net.pelnelor.computergraphics.derivedfromopengl.derivedfromjogl;

import com.jogamp.newt.Window;
import com.jogamp.newt.event.MouseAdapter;
import com.jogamp.newt.event.MouseEvent;
import com.jogamp.newt.event.MouseListener;
import com.jogamp.newt.event.awt.AWTMouseAdapter;
import com.jogamp.opengl.util.awt.TextRenderer;
import com.jogamp.opengl.util.texture.Texture;
import com.jogamp.opengl.util.texture.TextureIO;
import com.restfb.types.User;

import java.awt.Component;
import java.awt.Font;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.Iterator;

import javax.media.opengl.GL;
import javax.media.opengl.GL2;
import javax.media.opengl.GL2ES1;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLCapabilities;
import javax.media.opengl.GLCapabilitiesImmutable;
import javax.media.opengl.GLContext;
import javax.media.opengl.GLDrawableFactory;
import javax.media.opengl.GLEventListener;
import javax.media.opengl.GLException;
import javax.media.opengl.GLOffscreenAutoDrawable;
import javax.media.opengl.GLProfile;
import javax.media.opengl.awt.GLJPanel;
import javax.media.opengl.fixedfunc.GLLightingFunc;
import javax.media.opengl.fixedfunc.GLMatrixFunc;
import javax.media.opengl.glu.GLU;

import net.pelnelor.computergraphics.derivedfromopengl.UnlightedAxis;
import net.pelnelor.computergraphics.math.MathConstants;
import net.pelnelor.computergraphics.math.MathPoint3;
import net.pelnelor.computergraphics.math.MathVector3;
import net.pelnelor.computergraphics.math.glcomputable.SimpleGLCamera;
import net.pelnelor.friendstorus.DrawableCollection;
import net.pelnelor.friendstorus.FriendsTorus;
import net.pelnelor.friendstorus.TextureCollection;
import net.pelnelor.socialnetwork.ThreadedServer;

public class TwopassFriendsTorusGLEventListener implements GLEventListener{
	//offscreen buffer
	final GLProfile offscreen_glp;
	final GLCapabilities offscreen_caps;
	final GLDrawableFactory offscreen_factory;
	final GLOffscreenAutoDrawable.FBO offscreen_glad;
	/**
	 * Initial offscreen size; reshape replaces it with the onscreen size.
	 */
	int offscreen_width=600;
	int offscreen_height=400;
	GLContext   offscreen_context ;
	GLCapabilitiesImmutable offscreen_chosenCaps;
	ClickedColorGLEventListener offscreen_clickcolorGLEventListener;
	private TextRenderer hints_renderer;
	public TwopassFriendsTorusGLEventListener(){
		offscreen_glp  = GLProfile.getGL2ES2();
		offscreen_caps = new GLCapabilities(offscreen_glp);
		// The offscreen surface is an FBO without a back buffer, so its rendering stays in that
		// FBO and is never swapped to a window.
		offscreen_caps.setDoubleBuffered(false);
		offscreen_caps.setFBO(true);
		
		offscreen_factory = GLDrawableFactory.getFactory(offscreen_caps.getGLProfile());
		// Null device, chooser and upstream handle leave those choices to the factory; the cast
		// holds only if the factory returns the FBO variant.
		offscreen_glad =  (GLOffscreenAutoDrawable.FBO) offscreen_factory.createOffscreenAutoDrawable(null, offscreen_caps, null, offscreen_width, offscreen_height, null);
		offscreen_context = offscreen_glad.getContext();
		
		offscreen_chosenCaps = offscreen_glad.getChosenGLCapabilities();
	
		// Field initializers run before the constructor body, so glcamera is already built here
		// and both passes use the same camera instance.
		SecondpassFriendsTorusGLEventListener listener2ndpass = new SecondpassFriendsTorusGLEventListener();
		offscreen_glad.addGLEventListener(listener2ndpass);
		listener2ndpass.setGlcamera(glcamera);
	}

	/**
	 * Camera at (5, 10, 20) looking at the origin.
	 */
	SimpleGLCamera glcamera = new SimpleGLCamera(new MathPoint3(5f,10f,20f),new MathPoint3(0f,0f,0f), 1);
	float scale = 1f;

	private static final String  hints_string = "Hints: click the photo frame to get the title, drag the mouse to rotate";
	private static final String  hints_string2 = "Please delete/replace third-party images within 24 hours after download.";

	@Override
	public void init(GLAutoDrawable drawable) {
			GL2 gl = drawable.getGL().getGL2();
		    glu = new GLU();

			// Set the clear color
			gl.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);

			gl.glShadeModel(GLLightingFunc.GL_SMOOTH);
			gl.glEnable(GL.GL_DEPTH_TEST);
			gl.glDisable(GL.GL_CULL_FACE);
		    // Two-sided lighting lights back faces too, which matters because face culling is
		    // disabled.
		    gl.glLightModeli(GL2.GL_LIGHT_MODEL_TWO_SIDE, 1);
		    float ambient[] = { .2f, .2f, .2f, 1.0f };
		    float position[] = { 1.0f, 10.00f, 5.7f, 1.0f };
		    float intensity[] = { 1.0f, 1f, 1f, 1.0f };
		    float specColor[] = { 1.0f, 1f, 1f, 1.0f };
		    gl.glEnable(GLLightingFunc.GL_LIGHTING);
		    gl.glLightModelfv( GL2ES1.GL_LIGHT_MODEL_AMBIENT, ambient, 0 );
		    gl.glEnable(GLLightingFunc.GL_LIGHT0);
		    gl.glLightfv( GLLightingFunc.GL_LIGHT0, GLLightingFunc.GL_POSITION, position, 0 );
		    gl.glLightfv( GLLightingFunc.GL_LIGHT0, GLLightingFunc.GL_DIFFUSE, intensity, 0 );
		    gl.glLightfv( GLLightingFunc.GL_LIGHT0, GLLightingFunc.GL_SPECULAR, specColor, 0 );
		    gl.glEnable(GLLightingFunc.GL_COLOR_MATERIAL);

		    gl.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
		    
		    MouseListener colorclickMouse = new ColorClickMouseAdapter();
		    // A NEWT Window takes the listener directly, while an AWT Component needs it wrapped
		    // in AWTMouseAdapter; with any other drawable no listener is attached, so clicks and
		    // drags are ignored.
		    if(drawable instanceof Window){
		    	System.out.println("drawable instanceof Window ");
		        Window window = (Window)drawable;
		        window.addMouseListener(colorclickMouse);
		    } else if(GLProfile.isAWTAvailable() && drawable instanceof Component){
		    	System.out.println("NOT drawable instanceof Window ");
		        Component comp = (Component) drawable;
		        new AWTMouseAdapter(colorclickMouse).addTo(comp);
		    }
		    
		    // This first offscreen display runs before the click listener is added, so only the
		    // second-pass listener draws; context and capabilities are read again afterwards.
		    offscreen_glad.display();
			offscreen_context = offscreen_glad.getContext();
			offscreen_chosenCaps = offscreen_glad.getChosenGLCapabilities();
			
			offscreen_clickcolorGLEventListener = new ClickedColorGLEventListener();
			offscreen_glad.addGLEventListener(offscreen_clickcolorGLEventListener);

			
			drawable.getContext();
						
			// Photo textures are loaded later in display, once the friend list has arrived.
			TextureCollection.getInstance().init(FriendsTorus.usefacebook);
						
			// Black bold 16-point text for the hint lines.
			hints_renderer = new TextRenderer(new Font("SansSerif", Font.BOLD, 16));
			hints_renderer.setColor(0.0f, 0.0f, 0.0f, 1.0f);

	}
	private MathPoint3 hints_position = new MathPoint3(25f, 15f, 0f);
	/**
	 * Milliseconds a selected photo id stays shown before display resets it to -1.
	 */
	public static final long photoid_expiring_at = 5000;//5second

	@Override
	public void dispose(GLAutoDrawable drawable) {
		// init makes a new hints renderer, so this one is released with the context
		hints_renderer.dispose();
	}

	@Override
	public void display(GLAutoDrawable drawable) {
		GL2 gl = drawable.getGL().getGL2();

		// A translucent GLJPanel keeps its color buffer; only the depth buffer is cleared
		if (GLProfile.isAWTAvailable()
				&& drawable instanceof GLJPanel
				&& !((GLJPanel) drawable).isOpaque()
				&& ((GLJPanel) drawable)
						.shouldPreserveColorBufferIfTranslucent()) {
			gl.glClear(GL.GL_DEPTH_BUFFER_BIT);
		} else {
			gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);
		}
		
		// Set the clear color
		gl.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);

		// Enable the depth test
		gl.glEnable(GL.GL_DEPTH_TEST);
		gl.glDisable(GL.GL_CULL_FACE);
		gl.glShadeModel(GLLightingFunc.GL_SMOOTH);
		gl.glCullFace(GL.GL_FRONT);
		gl.glFrontFace(GL.GL_CCW);

		// reset the projection matrix, and set up the projection.
		// In case of window/reshape change.
		gl.glMatrixMode(GLMatrixFunc.GL_PROJECTION);
		gl.glLoadIdentity();
		// The scale is multiplied onto the projection matrix; with scale 1 it leaves the matrix
		// unchanged.
		glcamera.applyProjection(gl, glu);
		
		gl.glScalef(scale, scale, scale);

		// reset the model view matrix, and set up the view matrix from the camera.
		gl.glMatrixMode(GLMatrixFunc.GL_MODELVIEW);
		gl.glLoadIdentity();
		glcamera.applyLookat(glu);

		gl.glEnable(GLLightingFunc.GL_LIGHTING);
		
		// create the drawables lazily on first display
		if(DrawableCollection.getInstance().getSize()<=0){

			DrawableCollection.getInstance().init();
		}

		// Photo loading runs only after the friend list is ready and only while the texture
		// collection is empty; if every download fails the collection stays empty and the next
		// frame tries again.
		if(ThreadedServer.friends_inited){
			if(TextureCollection.getInstance().getSize()<=0){

				int i=0;
				Iterator<User> it = ThreadedServer.myFriends.getData().iterator();
				while(it.hasNext()){
					User u = it.next();

					// At most 16 friends are used: indices 0 to 15 in the texture collection and 1
					// to 16 in the drawable collection.
					if(i>=16){
						break;
					}
					URL url;
					try {
						url = new URL(ThreadedServer.graph_endpoint+"/"+u.getId()+"/picture?return_ssl_resources=1");

						Texture texture=null;
						try {
							// The picture is downloaded synchronously inside display, with
							// mipmaps, and the file type is taken from the stream because the
							// suffix is null.
							texture = TextureIO.newTexture(url, true, null);
						} catch (GLException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} finally{
							// On a failed download that slot is skipped, and since i still
							// increments, its frame keeps no photo.
							if(null != texture){
								TextureCollection.getInstance().put(i, texture);
								//now init rectangular drawables.
								DrawableCollection.getInstance().setElement(i+1, texture, u.getName());
							}
						}


					} catch (MalformedURLException e1) {
						e1.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					i ++;
				}
				System.out.println("getSize () ="+TextureCollection.getInstance().getSize());
			}
		}

		DrawableCollection.getInstance().draw(drawable);
		
		hints_renderer.beginRendering(drawable.getWidth(), drawable.getHeight());
		// An id of -1 means no photo is selected.
		if(DrawableCollection.getInstance().getCurrent_selected_photoid()==-1){
			 
			 hints_renderer.draw(hints_string, (int)hints_position.getX(), (int) hints_position.getY());
		 } else {
			 hints_renderer.draw(hints_string+". Clicked photo id "+DrawableCollection.getInstance().getCurrent_selected_photoid(), (int)hints_position.getX(), (int) hints_position.getY());
			 // A selection older than photoid_expiring_at is cleared: a click stamped at t is
			 // still shown at t+5000 ms and reset from t+5001 ms, though the text is already drawn
			 // for this frame.
			 if(Calendar.getInstance().getTimeInMillis() - DrawableCollection.getInstance().getCurrent_selected_photoid_timestamp() > TwopassFriendsTorusGLEventListener.photoid_expiring_at ){
				 DrawableCollection.getInstance().setCurrent_selected_photoid(-1);
			 }
		 }
		hints_renderer.endRendering();
		
		hints_renderer.beginRendering(drawable.getWidth(), drawable.getHeight());
		// TextRenderer places text in pixels from the lower-left corner, so this line sits 20
		// pixels above the first, at y = 35.
		hints_renderer.draw(hints_string2, (int)hints_position.getX(), (int) hints_position.getY()+20);
		hints_renderer.endRendering();

		UnlightedAxis.draw(gl);
		
		//draw offscreen buffer
		synchronized (mousepoint) {
			if(mousepoint.getX()>=0){
				//dispatched from mousePressed to force update offscreen buffer
				System.out.println("mousepoint.getX()  >= 0f");
				offscreen_clickcolorGLEventListener.setClickpoint(mousepoint.getX(), mousepoint.getY(), mousepoint.getZ());
				mousepoint.setX(-1f);
			}
		}
		// The offscreen pass runs on every frame, whether or not a click is pending.
		offscreen_glad.display();
	}

	protected boolean filesaved = false;

	private  GLU glu ;

	@Override
	public void reshape(GLAutoDrawable drawable, int x, int y, int width,
			int height) {
		// Keeps the offscreen buffer the same size as the onscreen drawable, so a mouse pixel
		// refers to the same place in both.
		offscreen_glad.setSize(width, height);
		GL2 gl = drawable.getGL().getGL2();
		gl.glViewport(x, y, width, height);
		glcamera.setScreenWidthHeight(width, height );
		gl.glScalef(scale, scale, scale);
		glcamera.applyProjection(gl, glu);

		gl.glMatrixMode(GLMatrixFunc.GL_MODELVIEW);
		gl.glLoadIdentity();
		glcamera.applyLookat(glu);
		gl.glEnable(GLLightingFunc.GL_LIGHTING);
	}

	private int prevMouseX,prevMouseY;
	private boolean mouseRButtonDown = false;
	/**
	 * Pending click shared with display: x of -1 means none pending; the adapter sets only x and
	 * y, so z stays 0.
	 */
	private MathPoint3 mousepoint = new MathPoint3(-1f,0,0);
	
    class ColorClickMouseAdapter extends MouseAdapter {
    	public static final float mouse_move_scope_in_angle = 180f;
  
        @Override
        public void mousePressed(MouseEvent e) {

            prevMouseX = e.getX();
            prevMouseY = e.getY();
            // BUTTON3 is the right button.
            if( 0 != ( MouseEvent.BUTTON3_MASK & e.getModifiers() ) ) {
                mouseRButtonDown = true;
            }
            
            // Same lock as display, so x and y are never read half-written.
            synchronized (mousepoint) {
                mousepoint.setX(prevMouseX);
                mousepoint.setY(prevMouseY);
            }
            
            System.out.println("ColorClickMouseAdapter mousePressed "+mousepoint);
        }
  
        @Override
        public void mouseReleased(MouseEvent e) {
            if( 0 != ( MouseEvent.BUTTON3_MASK & e.getModifiers() ) ) {
                mouseRButtonDown = false;
            }
        }
  
        public void mouseDragged(MouseEvent e) {
        	FriendsTorus.showThreadId(" mouseDragged");
            int x = e.getX();
            int y = e.getY();
            
            int width, height;
            // The width and height of the event source locate the screen center used for rotation.
            Object src = e.getSource();
            if(src instanceof Window) {
                Window window = (Window) src;
                width = window.getWidth();
                height = window.getHeight();
            } else if(GLProfile.isAWTAvailable() && src instanceof Component) {
                Component comp = (Component) src;
                width = comp.getWidth();
                height = comp.getHeight();
            } else {
                // Sources other than a NEWT Window or an AWT Component are not supported.
                throw new RuntimeException("Event source neither Window nor Component: "+src);
            }
            
            // rotation angle between the previous and current mouse positions around the screen center
            MathVector3 v2 = new MathVector3((x- width/2f), (y- height/2f), 0f);
            MathVector3 v1 = new MathVector3((prevMouseX- width/2f), (prevMouseY- height/2f), 0f);
            
            MathVector3 vref = new MathVector3(0, 0, 1f);
            
            // Example: in a 600x400 window the center is (300, 200); a move from (400, 200) to
            // (300, 300) gives v1 = (100, 0, 0) and v2 = (0, 100, 0), a 90 degree angle, with vref
            // along z setting the sign.
            float delta = MathVector3.angleBetweenVWWithAnomalyDetection(v1, v2, vref);
            // -1000 is the value the angle method returns when it detects an anomaly; no rotation
            // is applied then.
            if(!MathConstants.isAlmost(delta,-1000f)){
            
            	System.out.println("[prev_x,prev_y,x,y]:["+prevMouseX+","+prevMouseY+","+x+","+y+",]=>clockwise "+delta+"degrees.");
            
            	DrawableCollection.getInstance().torus_delta_rotate(delta);
            }
            // Previous position is updated even when no rotation was applied, so the next drag is
            // measured from here.
            prevMouseX = x;
            prevMouseY = y;
        }

    }

}
