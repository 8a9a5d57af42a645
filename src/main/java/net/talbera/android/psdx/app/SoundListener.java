package net.talbera.android.psdx.app;

/**
 * What SoundManager would tell of its sounds; nothing is told yet.
 */
public interface SoundListener
{
}
