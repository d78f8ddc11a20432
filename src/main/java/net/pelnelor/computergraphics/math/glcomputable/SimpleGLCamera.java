package net.pelnelor.computergraphics.math.glcomputable;

import javax.media.opengl.GL2;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.glu.GLU;

import net.pelnelor.computergraphics.math.MathConstants;
import net.pelnelor.computergraphics.math.MathMatrix;
import net.pelnelor.computergraphics.math.MathPoint3;
import net.pelnelor.computergraphics.math.MathVector3;

/**
 * The Class SimpleGLCamera.
 */
public class SimpleGLCamera extends GLMovingObject {

	/**
	 * An empty op is ignored. The superclass handles the op first, then "g"/"h" and "b"/"n" add
	 * swirls. An optional second token gives the degrees: "g 15" swirls 15, while "g x" falls back
	 * to getDelta_in_degree(). A leading blank makes sarr[0] empty, so no letter matches.
	 */
	@Override
	public void carryOutAnOP(GLAutoDrawable drawable, String op) {
		if (op.length() <= 0) {
			return;
		}
		super.carryOutAnOP(drawable, op);
		String[] sarr = op.split("\\s+");
		if ((sarr[0].equalsIgnoreCase("g") || (sarr[0]
				.equalsIgnoreCase("h")))) // swirl left right.
		{
			{
				float degree = this.getDelta_in_degree();
				if (sarr.length > 1) {
					try {
						degree = Float.parseFloat(sarr[1]);
					} catch (NumberFormatException e) {
						degree = this.getDelta_in_degree();
					}
				}
				this.swirlRightLeft(drawable, degree);
			}
		}
		if (sarr[0].equalsIgnoreCase("b") || (sarr[0].equalsIgnoreCase("n"))) {
				float degree = this.getDelta_in_degree();
				if (sarr.length > 1) {
					try {
						degree = Float.parseFloat(sarr[1]);
					} catch (NumberFormatException e) {
						degree = this.getDelta_in_degree();
					}
				}
				this.swirlUpDown(drawable, degree);
			
		}
	}

	/** The lookat_radius. */
	protected float lookat_radius = 0.0f;

	/**
	 * Update get lookat_radius.
	 * 
	 * @return the float
	 */
	public float updateGetLookat_radius() {
		// Caches norm2 of the eye-to-lookat vector. The swirls and
		// computeLookat/computeGlobalPosition rely on this cached value.
		lookat_radius = MathVector3.minus(this.lookat, this.global_position)
				.norm2();
		return lookat_radius;
	}

	/**
	 * Pan up down.
	 * 
	 * @param delta
	 *            the delta
	 */
	public void panUpDown(float delta) {
		// Eye and lookat move together, so the view direction and lookat_radius stay the same.
		MathVector3 direction = MathVector3.scale(y_positive, delta);
		this.lookat.copyValuefrom(MathVector3.plus(lookat, direction));
		this.global_position.copyValuefrom(MathVector3.plus(
				this.global_position, direction));
	}

	/**
	 * Pan left right.
	 * 
	 * @param delta
	 *            the delta
	 */
	public void panLeftRight(float delta) {
		MathVector3 direction = MathVector3.scale(left, delta);
		this.lookat.copyValuefrom(MathVector3.plus(lookat, direction));
		this.global_position.copyValuefrom(MathVector3.plus(
				this.global_position, direction));

	}

	/**
	 * Compute lookat from global position and front vector.
	 */
	public void computeLookatFromGlobalPositionAndFrontVector() {
		// If front is zero, normalizeZeroifZero keeps it zero, and lookat collapses onto the eye
		// position.
		MathVector3 direction = new MathVector3(front);
		direction.normalizeZeroifZero();
		MathVector3 displacement = MathVector3.scale(direction, lookat_radius);

		this.lookat.copyValuefrom(MathVector3.plus(global_position,
				displacement));

	}

	/**
	 * Compute global position from lookat and negative front.
	 */
	public void computeGlobalPositionFromLookatAndNegativeFront() {
		// Places the eye lookat_radius behind lookat, against front.
		System.out.println("this.lookat = " + this.lookat);
		MathVector3 direction = new MathVector3(front);
		direction.normalizeZeroifZero();
		MathVector3 displacement = MathVector3.scale(direction, -1.0f
				* lookat_radius);
		System.out.println("this.lookat_radius = " + lookat_radius);
		this.global_position.copyValuefrom(MathVector3.plus(lookat,
				displacement));

	}

	/**
	 * Forward.
	 * 
	 * @param delta
	 *            the delta
	 */
	public void forward(float delta) {

		// Eye and lookat shift together along the unit front, so lookat_radius is unchanged. A
		// zero front moves nothing.
		MathVector3 direction = new MathVector3(front);
		direction.normalizeZeroifZero();
		direction = MathVector3.scale(direction, delta);

		this.lookat.copyValuefrom(MathVector3.plus(lookat, direction));
		this.global_position.copyValuefrom(MathVector3.plus(
				this.global_position, direction));
	}

	/**
	 * Backward.
	 * 
	 * @param delta
	 *            the delta
	 */
	public void backward(float delta) {
		MathVector3 direction = new MathVector3(front);
		direction.normalizeZeroifZero();
		direction = MathVector3.scale(direction, -1.0f * delta);
		this.lookat.copyValuefrom(MathVector3.plus(lookat, direction));
		this.global_position.copyValuefrom(MathVector3.plus(
				this.global_position, direction));

	}

	/**
	 * Adjust lookat_radius.
	 * 
	 * @param delta
	 *            the delta
	 */
	public void adjustLookatRadius(float delta) {
		// Only the eye moves, then the radius is recomputed. The move is refused when the new
		// position is nearer to lookat than safe_lookat_radius.
		MathVector3 direction = new MathVector3(front);
		direction.normalizeZeroifZero();
		direction = MathVector3.scale(direction, 1.0f * delta);

		MathVector3 tmp_gp = MathVector3
				.plus(this.global_position, direction);
		if (MathVector3.minus(tmp_gp, this.lookat).norm2() < safe_lookat_radius) {
			return;
		}
		this.global_position.copyValuefrom(tmp_gp);
		this.updateGetLookat_radius();
	}

	/**
	 * Pan level forward backward.
	 * 
	 * @param delta
	 *            the delta
	 */
	public void panLevelForwardBackward(float delta) {
		// first construct a level front position:

		MathVector3 direction = new MathVector3(front.getX(), 0.0f,
				front.getZ());
		// Dropping y keeps the motion horizontal. If front points straight up or down, the level
		// vector is zero and nothing moves.
		direction.normalizeZeroifZero();
		direction = MathVector3.scale(direction, delta);
		this.lookat.copyValuefrom(MathVector3.plus(lookat, direction));
		this.global_position.copyValuefrom(MathVector3.plus(
				this.global_position, direction));
	}

	/**
	 * Swirl right left.
	 * 
	 * @param drawable
	 *            the drawable
	 * @param delta
	 *            angle refer to y_positive. >0: swirl right. <0: swirl left.
	 */
	public void swirlRightLeft(GLAutoDrawable drawable, float delta) {
		// Orbits the eye about the current lookat. forward(dist) puts the eye on lookat, the
		// rotation is applied there, lookat is re-placed along the new front, and backward(dist)
		// steps back out. The radius is kept.
		this.saveOrientation();

		System.out.println("\n\nprev:\n" + previousRYP);

		float dist = this.updateGetLookat_radius();
		this.forward(dist);

		this.rotateAboutVector3(drawable, y_positive, delta);
		this.computeLookatFromGlobalPositionAndFrontVector();
		System.out.println("GP:" + this.global_position + " \t lookat:"
				+ this.lookat);

		// The check runs while the eye sits on the old lookat, so the view vector tested is the
		// rotated front. A rejected turn restores the saved RYP and re-places lookat along the old
		// front before stepping back, so eye and lookat end where they were.
		if (!this.isNorthPoleConstraintGood()) {
			System.out.println("! this.isNorthPoleConstraintGood()!");
			this.restorePreviousOrientation(drawable);
			this.computeLookatFromGlobalPositionAndFrontVector();
		} else {
			this.saveOrientation();
		}
		
		this.backward(dist);

		System.out.println("currentRYP:\n" + this.RYP);
		System.out.println("GP:" + this.global_position);

	}

	/**
	 * Swirl up down.
	 * 
	 * @param drawable
	 *            the drawable
	 * @param delta
	 *            the delta >0: swirl up. <0: swirl down
	 */
	public void swirlUpDown(GLAutoDrawable drawable, float delta) {
		this.saveOrientation();

		// Snapshot of left taken before the rotation, so the axis is fixed even if the orientation
		// vectors change during it.
		MathVector3 tmp_left = new MathVector3(this.left);
		System.out.println("\n\nprev:\n" + previousRYP);

		float dist = this.updateGetLookat_radius();
		this.forward(dist);

		this.rotateAboutVector3(drawable, tmp_left, delta);
		this.computeLookatFromGlobalPositionAndFrontVector();
		System.out.println("GP:" + this.global_position + " \t lookat:"
				+ this.lookat);

		if (!this.isNorthPoleConstraintGood()) {
			System.out.println("! this.isNorthPoleConstraintGood()!");
			this.restorePreviousOrientation(drawable);
			this.computeLookatFromGlobalPositionAndFrontVector();
		} else {
			this.saveOrientation();
		}
		this.backward(dist);
		System.out.println("currentRYP:\n" + this.RYP);
		System.out.println("GP:" + this.global_position + "\n\n");

	}

	/** The safe_lookat_radius. */
	public static float safe_lookat_radius = 1.5f;

	/** The north pole restricted angle. */
	public static float north_pole_restricted_angle = 10.0f;

	/** The glinited. */
	protected boolean glinited = false;

	/** The previous ryp. */
	protected MathMatrix previousRYP = new MathMatrix(1);

	/**
	 * Save ryp.
	 */
	public void saveOrientation() {
		this.previousRYP.copyValuefrom(this.RYP);
	}

	/**
	 * Restore previous rpy.
	 * 
	 * @param drawable
	 *            the drawable
	 */
	public void restorePreviousOrientation(GLAutoDrawable drawable) {
		this.RYP.copyValuefrom(this.previousRYP);
		this.updateUpFrontLeftFromRYP(drawable);
	}

	/**
	 * Checks if is north pole constraint good.
	 * 
	 * @return true, if is north pole constraint good
	 */
	public boolean isNorthPoleConstraintGood() {
		// False when eye and lookat coincide, when the view is parallel to ±y, or when the angle
		// to +y lies outside [10, 170].
		boolean result = true;
		MathVector3 viewvector_negative = MathVector3.minus(
				this.global_position, this.lookat);
		if (MathConstants.isAlmost(viewvector_negative.normalizeZeroifZero(), 0)) {
			result = false;
		}
		MathVector3 ref = MathVector3.cross(viewvector_negative,
				GLOrientation.y_positive);
		if (MathConstants.isAlmost(ref.normalizeZeroifZero(), 0)) {
			result = false;
		}

		float angle = MathVector3.angleBetweenVW(viewvector_negative,
				GLOrientation.y_positive, ref);
		if (angle < north_pole_restricted_angle
				|| angle > (180 - north_pole_restricted_angle)) {
			result = false;
		}
		return result;
	}

	/**
	 * Gl init.
	 * 
	 * @param drawable
	 *            the drawable
	 */
	public void glinit(GLAutoDrawable drawable) {
		// Runs once. Later calls, for example on a re-created GL context, return at once.
		if (glinited) {
			return;
		}
		// check beforehand:
		{
			// check to guarantee that the lookat point is outside the safe lookat radius.
			MathVector3 viewvector_negative = MathVector3.minus(
					this.global_position, this.lookat);
			// Checked before the orientation is set. Each failure throws instead of starting with
			// an invalid camera.
			if (viewvector_negative.norm2() < safe_lookat_radius) {
				throw new IllegalArgumentException(
						"The lookat point is inside the safe lookat radius.");
			}
			// check that the view vector should not be 0 vector.
			if (MathConstants.isAlmost(
					viewvector_negative.normalizeZeroifZero(), 0)) {
				throw new IllegalArgumentException(
						"The lookat point and camera position overlapped.");
			}

			// check that the view vector should not be close to the north pole.
			MathVector3 ref = MathVector3.cross(viewvector_negative,
					GLOrientation.y_positive);
			if (MathConstants.isAlmost(ref.normalizeZeroifZero(), 0)) {
				throw new IllegalArgumentException(
						"The view vector is near north pole.");
			}

			float angle = MathVector3.angleBetweenVW(viewvector_negative,
					GLOrientation.y_positive, ref);
			if (angle < north_pole_restricted_angle
					|| angle > (180 - north_pole_restricted_angle)) {
				throw new IllegalArgumentException(
						"The view vector is near north pole.");
			}
		}
		{ // initialize the RYP.
			this.pinAPointAndKeepUpOrthogonal(drawable, this.lookat);
			this.updateGetLookat_radius();
		}
		this.glinited = true;
		return;

	}

	/** The lookat. */
	protected MathPoint3 lookat = new MathPoint3(0, 0, 0);

	/** The camera_projection_type. */
	protected int camera_projection_type = CAMERA_PROJECTION_TYPE_ORTHORGONAL;

	/**
	 * Any other value of camera_projection_type is treated as perspective.
	 */
	static final int CAMERA_PROJECTION_TYPE_ORTHORGONAL = 1;

	/**
	 * Delta osize.
	 * 
	 * @param delta
	 *            the delta
	 */
	public void deltaOsize(float delta) {
		if (this.camera_projection_type != CAMERA_PROJECTION_TYPE_ORTHORGONAL) {
			return;
		}

		// Only orthographic projection is changed, and only when every new bound's magnitude stays
		// above o_size_limit.
		if (Math.abs(structOrthorgonal.o_size1 - delta) <= structOrthorgonal.o_size_limit) {
			return;
		}
		if (Math.abs(structOrthorgonal.o_size2 + delta) <= structOrthorgonal.o_size_limit) {
			return;
		}
		if (Math.abs(structOrthorgonal.o_size3 - delta) <= structOrthorgonal.o_size_limit) {
			return;
		}
		if (Math.abs(structOrthorgonal.o_size4 + delta) <= structOrthorgonal.o_size_limit) {
			return;
		}

		// The box grows by delta on every side: from the defaults of ±10, delta 1 gives ±11 and
		// delta -1 gives ±9.
		structOrthorgonal.o_size1 -= delta;
		structOrthorgonal.o_size2 += delta;

		structOrthorgonal.o_size3 -= delta;
		structOrthorgonal.o_size4 += delta;
	}

	/**
	 * Delta near_z.
	 * 
	 * @param delta
	 *            the delta
	 */
	public void deltaNear_z(float delta) {
		if (this.camera_projection_type == CAMERA_PROJECTION_TYPE_ORTHORGONAL) {
			// No bounds are applied to near_z or far_z.
			structOrthorgonal.near_z += delta;
		} else {
			structPerspective.near_z += delta;

		}
	}

	/**
	 * Delta far_z.
	 * 
	 * @param delta
	 *            the delta
	 */
	public void deltaFar_z(float delta) {
		if (this.camera_projection_type == CAMERA_PROJECTION_TYPE_ORTHORGONAL) {
			structOrthorgonal.far_z += delta;
		} else {
			structPerspective.far_z += delta;

		}
	}

	/**
	 * Gets the camera projection type string.
	 * 
	 * @return the camera projection type string
	 */
	public String getCameraProjectionTypeString() {
		if (this.camera_projection_type == CAMERA_PROJECTION_TYPE_ORTHORGONAL) {
			return "orthogonal";
		}
		return "perspective";
	}

	/**
	 * Gets the camera_projection_type.
	 * 
	 * @return the camera_projection_type
	 */
	public int getCamera_projection_type() {
		return camera_projection_type;
	}

	/**
	 * Sets the camera_projection_type.
	 * 
	 * @param camera_projection_type
	 *            the camera_projection_type to set
	 */
	public void setCamera_projection_type(int camera_projection_type) {
		this.camera_projection_type = camera_projection_type;
	}

	/**
	 * Instantiates a new simple gl camera.
	 * 
	 * @param eyepos
	 *            the eyepos
	 * @param lookat
	 *            the lookat
	 * @param camera_projection_type
	 *            the camera_projection_type
	 */
	public SimpleGLCamera(MathPoint3 eyepos, MathPoint3 lookat,
			int camera_projection_type) {
		super(eyepos);
		this.lookat.copyValuefrom(lookat);
		this.camera_projection_type = camera_projection_type;
	}

	/**
	 * Delta fovy.
	 * 
	 * @param delta
	 *            the delta
	 */
	public void deltaFovy(float delta) {
		if (this.camera_projection_type == CAMERA_PROJECTION_TYPE_ORTHORGONAL) {
			return;
		}
		// The new fovy must stay within [fovy_min, fovy_max]. With the defaults, 65 + 110 = 175 is
		// rejected and the change is dropped.
		if ((Math.abs(structPerspective.fovy + delta) < structPerspective.fovy_min)
				|| (Math.abs(structPerspective.fovy + delta) > structPerspective.fovy_max)) {
			return;
		}

		structPerspective.fovy += delta;
	}

	/**
	 * The Class _StructPerspective.
	 */
	public class _StructPerspective {
		
		/**
		 * Instantiates a new _ struct perspective.
		 */
		public _StructPerspective() {
			// perspective view:
			fovy = 65.0f;

			near_z = 0.5f;
			far_z = 200.0f;
			fovy_min = 5f;
			fovy_max = 170f;
		}

		/**
		 * Instantiates a new _ struct perspective.
		 * 
		 * @param fovy
		 *            the fovy
		 * @param near_z
		 *            the near_z
		 * @param far_z
		 *            the far_z
		 * @param fovy_min
		 *            the fovy_min
		 * @param fovy_max
		 *            the fovy_max
		 */
		public _StructPerspective(float fovy, float near_z, float far_z,
				float fovy_min, float fovy_max) {
			this.fovy = fovy;
			this.near_z = near_z;
			this.far_z = far_z;
			this.fovy_min = fovy_min;
			this.fovy_max = fovy_max;
		}

		/** The fovy. */
		float fovy;
		
		/** The near_z. */
		float near_z;
		
		/** The far_z. */
		float far_z;
		
		/** The fovy_min. */
		float fovy_min;
		
		/** The fovy_max. */
		float fovy_max;

	}

	/**
	 * The Class _StructOrthorgonal.
	 */
	public class _StructOrthorgonal {
		
		/**
		 * Instantiates a new _ struct orthorgonal.
		 */
		public _StructOrthorgonal() {
			// orthographic view:
			o_size1 = -10.0f;
			// In applyProjection's glOrtho call, o_size1..4 are left, right, bottom and top.
			o_size2 = +10.0f;
			o_size3 = -10.0f;
			o_size4 = +10.0f;
			{
				near_z = 1;
				far_z = 300;
			}
			o_size_limit = 1.0f;
		}

		/**
		 * Instantiates a new _ struct orthorgonal.
		 * 
		 * @param o_size1
		 *            the o_size1
		 * @param o_size2
		 *            the o_size2
		 * @param o_size3
		 *            the o_size3
		 * @param o_size4
		 *            the o_size4
		 * @param near_z
		 *            the near_z
		 * @param far_z
		 *            the far_z
		 * @param o_size_limit
		 *            the o_size_limit
		 */
		public _StructOrthorgonal(float o_size1, float o_size2, float o_size3,
				float o_size4, float near_z, float far_z, float o_size_limit) {
			super();
			this.o_size1 = o_size1;
			this.o_size2 = o_size2;
			this.o_size3 = o_size3;
			this.o_size4 = o_size4;
			this.near_z = near_z;
			this.far_z = far_z;
			this.o_size_limit = o_size_limit;
		}

		/** The o_size1. */
		float o_size1;
		
		/** The o_size2. */
		float o_size2;
		
		/** The o_size3. */
		float o_size3;
		
		/** The o_size4. */
		float o_size4;

		/** The near_z. */
		float near_z;
		
		/** The far_z. */
		float far_z;
		
		/** The o_size_limit. */
		float o_size_limit;
	}

	/** The struct orthorgonal. */
	protected _StructOrthorgonal structOrthorgonal = new _StructOrthorgonal();
	
	/** The struct perspective. */
	protected _StructPerspective structPerspective = new _StructPerspective();

	/** The screen_width. */
	protected int screen_width = 1;
	
	/** The screen_height. */
	protected int screen_height = 1;

	/**
	 * Sets the screen width height.
	 * 
	 * @param screen_width
	 *            the screen_width
	 * @param screen_height
	 *            the screen_height
	 */
	public void setScreenWidthHeight(int screen_width, int screen_height) {
		this.screen_width = screen_width;
		this.screen_height = screen_height;

		// The height is clamped so the aspect ratio never divides by zero. Width is not clamped.
		if (this.screen_height < 1) {
			this.screen_height = 1;
		}
	}

	/**
	 * The main method.
	 * 
	 * @param args
	 *            the arguments
	 */
	public static void main(String[] args) {

	}

	/**
	 * Apply projection.
	 * 
	 * @param gl
	 *            the gl
	 * @param glu
	 *            the glu
	 */
	public void applyProjection(GL2 gl, GLU glu) {
		// This multiplies onto the current matrix. The caller must select GL_PROJECTION and load
		// identity first, as display does.
		if (this.camera_projection_type == CAMERA_PROJECTION_TYPE_ORTHORGONAL) {
			// orthographic view:
			gl.glOrtho(structOrthorgonal.o_size1, structOrthorgonal.o_size2,
					structOrthorgonal.o_size3, structOrthorgonal.o_size4,
					structOrthorgonal.near_z, structOrthorgonal.far_z);
		} else {// perspective view
			// Example: 800×600 gives an aspect of about 1.333.
			glu.gluPerspective(structPerspective.fovy, (float) screen_width
					/ screen_height, structPerspective.near_z,
					structPerspective.far_z);
		}
	}

	/** The up direction vector of camera. */
	protected MathVector3 lookat_up_v = new MathVector3(
			0, 1, 0);

	/**
	 * Apply lookat.
	 * 
	 * @param glu
	 *            the glu
	 */
	public void applyLookat(GLU glu) {
		glu.gluLookAt(this.global_position.getX(),
				this.global_position.getY(), this.global_position.getZ(),
				this.lookat.getX(), this.lookat.getY(), this.lookat.getZ(),
				lookat_up_v.getX(), lookat_up_v.getY(), lookat_up_v.getZ());
	}

}
