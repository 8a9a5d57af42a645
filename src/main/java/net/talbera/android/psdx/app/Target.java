/*
 * Holds a touch area's stage, layer and sound, plus its last touch point; a new Target starts
 * untouched.
 */
package net.talbera.android.psdx.app;

/**
 * A touch area over the Stage: where it was last touched, and by which pointer (-1 for none).
 */
public class Target
{
	public Stage stage;
	public int layer;
	public int sound;
	public float touchX;
	public float touchY;
	public int touchIndex = -1;

	public Target(Stage stage, int layer, int sound)
	{
		this.stage = stage;
		this.layer = layer;
		this.sound = sound;
	}
}
