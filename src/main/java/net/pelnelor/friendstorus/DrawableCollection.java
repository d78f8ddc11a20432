/*
 * Builds a ring of cuboids in the y = 0 plane, gives each a unique picking color, draws them, and
 * turns the ring by an accumulated angle. getInstance lazily creates the one shared instance. The
 * constructor only fills a weighted pool of job titles and the empty tables, so init must run
 * before draw, drawDetectable or torus_delta_rotate have anything to work on. init fills two views
 * of the same objects: drawables keyed by each object's getiD(), and detectables keyed by its
 * 32-bit picking color. The selected id and its timestamp hold the selection state, which is set
 * from outside.
 */
package net.pelnelor.friendstorus;

import com.jogamp.opengl.util.texture.Texture;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.media.opengl.GLAutoDrawable;

import net.pelnelor.computergraphics.derivedfromopengl.DetectableCuboid;
import net.pelnelor.computergraphics.derivedfromopengl.GLDetectable;
import net.pelnelor.computergraphics.derivedfromopengl.GLMaterialf;
import net.pelnelor.computergraphics.derivedfromopengl.IconCuboid;
import net.pelnelor.computergraphics.math.MathConstants;
import net.pelnelor.computergraphics.math.MathPoint3;

public class DrawableCollection {
	/**
	 * 1 << 24 is 16,777,216, the number of distinct 24-bit RGB values that init's picking colors
	 * are taken from.
	 */
	public static final int MAX_DETECTABLE_OBJECTS = (1 << 24);
	/**
	 * HashMap iteration order is unspecified, and init walks it to hand out colors, so which
	 * cuboid gets which color follows that order.
	 */
	protected HashMap<Long, GLDetectable> drawables;
	protected HashMap<Long, String> titlepool = new HashMap<Long, String>();

	// accumulated rotation of the torus, in degrees
	protected volatile float sigma_delta = 0f;

	/**
	 * 0 before init and 16 after one call with the default sections.
	 */
	public int getSize() {
		return drawables.size();
	}

	public String getATitle() {
		// keys of titlepool run from 1 to its size
		return titlepool.get(1 + (long) (Math.random() * titlepool
				.size()));
	}

	/**
	 * Starts at -1 from the constructor.
	 */
	protected long current_selected_photoid;
	protected long current_selected_photoid_timestamp;

	public long getCurrent_selected_photoid_timestamp() {
		return current_selected_photoid_timestamp;
	}

	public void setCurrent_selected_photoid_timestamp(
			long current_selected_photoid_timestamp) {
		this.current_selected_photoid_timestamp = current_selected_photoid_timestamp;
	}

	public long getCurrent_selected_photoid() {
		return current_selected_photoid;
	}

	/**
	 * The timestamp is refreshed even when the same id is set again, so it records the last call
	 * rather than the last change.
	 */
	public void setCurrent_selected_photoid(long current_selected_photoid) {
		this.current_selected_photoid_timestamp = Calendar.getInstance()
				.getTimeInMillis();
		this.current_selected_photoid = current_selected_photoid;
	}

	/**
	 * Hashtable keys are unique, so the list holds at most one id and is empty when nothing
	 * matches. The color must include the 0xFF alpha byte that init ORs into every key: color
	 * 0xFF0 only matches as 0xFF000FF0.
	 */
	public List<Long> getDetectableCandidates(int color) {

		List<Long> ls = new LinkedList<Long>();
		Enumeration<Integer> enums = detectables.keys();
		while (enums.hasMoreElements()) {
			Integer key = enums.nextElement();
			if (key.intValue() == color) {
				ls.add(detectables.get(key).getiD());
				System.out.println("detectables.get(key).getColorindex() ="
						+ detectables.get(key).getColorindex());
			}
		}

		System.out.println();

		return ls;

	}

	/**
	 * Each l += 1 evaluates to the incremented value, so the 105 titles get keys 1 through 105
	 * with no gaps, which getATitle relies on.
	 */
	protected DrawableCollection() {
		long l = 0;
		titlepool.put(l += 1, "VP Sales");
		titlepool.put(l += 1, "VP Sales");

		titlepool.put(l += 1, "Assitant Sales");
		titlepool.put(l += 1, "Assitant Sales");
		titlepool.put(l += 1, "Assitant Sales");
		titlepool.put(l += 1, "Assitant Sales");
		titlepool.put(l += 1, "Assitant Sales");

		titlepool.put(l += 1, "VIP Sales");
		titlepool.put(l += 1, "Front Desk Receptionist");
		titlepool.put(l += 1, "Front Desk Receptionist");
		titlepool.put(l += 1, "Front Desk Receptionist");
		titlepool.put(l += 1, "Front Desk Receptionist");
		titlepool.put(l += 1, "Telephony Receptionist");
		titlepool.put(l += 1, "Telephony Receptionist");
		titlepool.put(l += 1, "Concierge Receptionist");
		titlepool.put(l += 1, "Concierge Supervisor");
		titlepool.put(l += 1, "Asistant Mgr. Front Desk");
		titlepool.put(l += 1, "Asistant Mgr. Front Desk");
		titlepool.put(l += 1, "Asistant Mgr. Front Desk");
		titlepool.put(l += 1, "Mgr. Front Desk");
		titlepool.put(l += 1, "Director Sales");
		titlepool.put(l += 1, "General Manager");
		titlepool.put(l += 1, "Lavendar Laundry");
		titlepool.put(l += 1, "Lavendar Laundry");
		titlepool.put(l += 1, "Lavendar Laundry");
		titlepool.put(l += 1, "Lavendar Laundry");

		titlepool.put(l += 1, "Parsley Laundry");
		titlepool.put(l += 1, "Parsley Laundry");
		titlepool.put(l += 1, "Parsley Laundry");
		titlepool.put(l += 1, "Parsley Laundry");

		titlepool.put(l += 1, "Laundry Supervisor");
		titlepool.put(l += 1, "Assistant Mess Facility");
		titlepool.put(l += 1, "Assistant Mess Facility");
		titlepool.put(l += 1, "Assistant Mess Facility");
		titlepool.put(l += 1, "Chef Mess Facility");
		titlepool.put(l += 1, "Resident Manager");
		titlepool.put(l += 1, "Sr. Eng.");
		titlepool.put(l += 1, "IT Assistant");
		titlepool.put(l += 1, "IT Assistant");
		titlepool.put(l += 1, "IT Supervisor");
		titlepool.put(l += 1, "Assistant Finance Controler");
		titlepool.put(l += 1, "Assistant Finance Controler");
		titlepool.put(l += 1, "Assistant Finance Controler");
		titlepool.put(l += 1, "Finance Controler");
		titlepool.put(l += 1, "Auditor");
		titlepool.put(l += 1, "Auditor");
		titlepool.put(l += 1, "Auditor");
		titlepool.put(l += 1, "Managing Auditor");
		titlepool.put(l += 1, "Bell Man");
		titlepool.put(l += 1, "Bell Man");
		titlepool.put(l += 1, "Bell Man");
		titlepool.put(l += 1, "Bell Man");
		titlepool.put(l += 1, "Captain");
		titlepool.put(l += 1, "Captain");
		titlepool.put(l += 1, "Chauffer");
		titlepool.put(l += 1, "Chauffer");
		titlepool.put(l += 1, "Chauffer");
		titlepool.put(l += 1, "Chauffer");
		titlepool.put(l += 1, "Room Boy");
		titlepool.put(l += 1, "Room Boy");
		titlepool.put(l += 1, "Room Boy");
		titlepool.put(l += 1, "Room Boy");
		titlepool.put(l += 1, "Room Boy");
		titlepool.put(l += 1, "House Keeper");
		titlepool.put(l += 1, "House Keeper");
		titlepool.put(l += 1, "House Keeper");
		titlepool.put(l += 1, "House Keeper");
		titlepool.put(l += 1, "House Keeper");
		titlepool.put(l += 1, "House Keeper");
		titlepool.put(l += 1, "House Keeper");
		titlepool.put(l += 1, "House Keeper");
		titlepool.put(l += 1, "House Keeper");
		titlepool.put(l += 1, "House Keeper");
		titlepool.put(l += 1, "Executive Chef");
		titlepool.put(l += 1, "Chief Chinese Chef");
		titlepool.put(l += 1, "Bar Tender");
		titlepool.put(l += 1, "Bar Tender");
		titlepool.put(l += 1, "Bar Tender");

		titlepool.put(l += 1, "PR Assistant");
		titlepool.put(l += 1, "PR Assistant");
		titlepool.put(l += 1, "PR Assistant");
		titlepool.put(l += 1, "Artist");
		titlepool.put(l += 1, "PR Manager");
		titlepool.put(l += 1, "Security Manager");
		titlepool.put(l += 1, "Security Guard");
		titlepool.put(l += 1, "Security Guard");
		titlepool.put(l += 1, "Security Guard");
		titlepool.put(l += 1, "Security Guard");
		titlepool.put(l += 1, "Security Guard");
		titlepool.put(l += 1, "Assistant Banquet Service");
		titlepool.put(l += 1, "Assistant Banquet Service");
		titlepool.put(l += 1, "Mgr. Banquet Service");
		titlepool.put(l += 1, "Director House Keeping");
		titlepool.put(l += 1, "Landscape Achitect");
		titlepool.put(l += 1, "Threads Resolver");
		titlepool.put(l += 1, "VP Gardener");
		titlepool.put(l += 1, "Yoga Coach");
		titlepool.put(l += 1, "Web Designer");
		titlepool.put(l += 1, "VP Nutrition Consultant");
		titlepool.put(l += 1, "Executive Delivery Driver");
		titlepool.put(l += 1, "Junior Valet");
		titlepool.put(l += 1, "Junior Valet");
		titlepool.put(l += 1, "Junior Valet");
		titlepool.put(l += 1, "Senior Valet");
		titlepool.put(l += 1, "Valet Broker");

		// Both tables start empty, and no cuboids exist until init runs.
		current_selected_photoid = -1;
		current_selected_photoid_timestamp = Calendar.getInstance()
				.getTimeInMillis();
		detectables = new Hashtable<Integer, GLDetectable>();
		drawables = new HashMap<Long, GLDetectable>();
	}

	/**
	 * Lazily set by getInstance.
	 */
	protected static DrawableCollection instance;
	// torus parts
	protected int sections = 16;
	protected Hashtable<Integer, GLDetectable> detectables;
	protected double theta = 0;
	/**
	 * Field initializers run in declaration order, so sections is already 16 here, giving a step
	 * of 22.5 degrees.
	 */
	protected double theta_step = 360D / sections;
	/**
	 * Radius of the ring of cuboids.
	 */
	protected float R = 6.8f;

	/**
	 * Each cuboid is placed from its stored theta plus the running total, not its current
	 * position, so rounding does not build up over many calls. Example: theta 90 and sigma_delta
	 * 10 give 100 degrees, x = 6.8·cos 100° ≈ -1.18, z = 6.8·sin 100° ≈ 6.70. Drawables that are
	 * not DetectableCuboid are left where they are.
	 */
	public void torus_delta_rotate(float delta) {

		sigma_delta += delta;

		// place every cuboid on the ring at its own angle plus the total rotation
		for (Map.Entry<Long, GLDetectable> entry : drawables.entrySet()) {
			if (entry.getValue() instanceof DetectableCuboid) {

				double local_theta = ((DetectableCuboid) entry.getValue())
						.getTheta();
				float x = (float) ((R * Math.cos(MathConstants
						.degreesToRadian(local_theta + sigma_delta))));
				float y = 0;
				float z = (float) ((R * Math.sin(MathConstants
						.degreesToRadian(local_theta + sigma_delta))));

				((DetectableCuboid) entry.getValue()).setGlobal_position(x,
						y, z);
				((DetectableCuboid) entry.getValue())
						.setSigma_delta(sigma_delta);

			}

		}

	}

	/**
	 * Places one cuboid every 22.5 degrees: i = 0 sits at (6.8, 0, 0) and i = 4 at about (0, 0,
	 * 6.8). Nothing guards against a second call, which would build cuboids continuing from theta
	 * = 360 and hand out more colors.
	 */
	public void init() {

		for (int i = 0; i < sections; i++) {
			// torus
			float x = (float) ((R * Math.cos(MathConstants
					.degreesToRadian(theta + sigma_delta))));
			float y = 0;
			float z = (float) ((R * Math.sin(MathConstants
					.degreesToRadian(theta + sigma_delta))));

			DetectableCuboid dc = new IconCuboid(new MathPoint3(x, y, z));
			dc.setMinMax(-1f, 1f, -0.83f, 0.83f, -0.15f, 0.15f);
			dc.initBoundingSphereRadius();
			// The angle is stored before theta advances, so torus_delta_rotate can recompute this
			// cuboid's position later.
			dc.setTheta(theta + sigma_delta);
			theta += theta_step;
			// Materials cycle every five: indices 0, 5, 10 and 15 get GREY, so with 16 cuboids
			// GREY is used four times and each other material three times.
			switch (i % 5) {
			case 1:
				dc.setDefault_front_material(GLMaterialf.BRASS);
				break;
			case 2:
				dc.setDefault_front_material(GLMaterialf.BLUE_SHINY);
				break;
			case 3:
				dc.setDefault_front_material(GLMaterialf.RED_PLASTIC);
				break;
			case 4:
				dc.setDefault_front_material(GLMaterialf.WHITE_SHINY);
				break;
			default:
				dc.setDefault_front_material(GLMaterialf.GREY);
				;
				break;
			}
			drawables.put(dc.getiD(), dc);
		}
		// give each drawable a unique opaque picking color, starting at 0xFF0
		int i = 0x00000000 + (255 * 16);
		int j = 0;
		for (Iterator<Map.Entry<Long, GLDetectable>> iterator = drawables
				.entrySet().iterator(); iterator.hasNext(); ++j) {
			int color_allbits = i++;
			// The byte casts turn values above 127 negative, but the bit pattern that
			// setColorindex receives is unchanged.
			byte r = (byte) ((color_allbits & 0xFF0000) >> 16);
			byte g = (byte) ((color_allbits & 0x00FF00) >> 8);
			byte b = (byte) ((color_allbits & 0x0000FF));
			Map.Entry<Long, GLDetectable> mapEntry = iterator.next();
			mapEntry.getValue().setColorindex(r, g, b, (byte) 255);
			// Setting the top byte makes every key a negative int. Lookups such as
			// getDetectableCandidates must use this same alpha-included form.
			detectables.put(0xFF000000 | color_allbits, mapEntry.getValue());
		}
		System.out.println("drawables loop=" + j);
		System.out.println("Hash table of detectables color:id size="
				+ detectables.size());
	}

	public static synchronized DrawableCollection getInstance() {
		if (instance == null) {
			instance = new DrawableCollection();
		}
		return instance;
	}

	/**
	 * Calls each drawable's drawDetectable once, in map iteration order, the same order that draw
	 * uses.
	 */
	public void drawDetectable(GLAutoDrawable drawable) {
		for (Iterator<Map.Entry<Long, GLDetectable>> iterator = drawables
				.entrySet().iterator(); iterator.hasNext();) {
			iterator.next().getValue().drawDetectable(drawable);
		}

	}

	public void draw(GLAutoDrawable drawable) {
		for (Iterator<Map.Entry<Long, GLDetectable>> iterator = drawables
				.entrySet().iterator(); iterator.hasNext();) {
			iterator.next().getValue().draw(drawable);
		}

	}

	/**
	 * The int is boxed to a Long key, so it only matches a drawable whose getiD() fits in an int.
	 * An unknown id changes nothing.
	 */
	public void setElement(int i, Texture texture, String title) {
		if (drawables.get(new Long(i)) != null) {
			drawables.get(new Long(i)).setTexture(texture);
			drawables.get(new Long(i)).setTitle(title);
		}
	}

}
