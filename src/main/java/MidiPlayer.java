/*
 * Plays one MIDI resource at a time through an MMAPI Player. play fixes the content type and hands
 * off to startPlayback, which does nothing while enabled is false. Otherwise it releases the
 * previous player and stream, then startPlayer opens the resource, realizes a player, applies the
 * volume step and loop count, and starts it. The player, its input stream, resourcePath and
 * playingPriority are shared state: startPlayer fills them in and releasePlayer clears them. stop
 * is the public way to clear them.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class MidiPlayer
{
    /**
     * Set just before startPlayer reads it; while it is null, startPlayer returns without playing
     * anything.
     */
    String resourcePath;
    String contentType;
    /**
     * Passed to Player.setLoopCount before start. MMAPI reads -1 as endless looping and rejects 0,
     * so this must not be 0.
     */
    public int loopCount;
    boolean enabled;
    /**
     * Step 1 to 4 maps in applyVolume to level 20, 40, 70 or 100; 0 or any other value gives level
     * 0.
     */
    public int volume;
    Player player;
    InputStream inputstream;
    private int playingPriority;

    public MidiPlayer(int loopCount)
    {
        resourcePath = null;
        enabled = true;
        volume = 0;
        player = null;
        inputstream = null;
        this.loopCount = loopCount;
    }

    /**
     * With enabled false this returns at once and leaves any tune that is already playing
     * untouched.
     */
    public final void play(String path, int priority)
    {
        contentType = "audio/midi";
        startPlayback(path, priority);
    }

    private void startPlayback(String path, int priority)
    {
        if(!enabled)
        {
            return;
        } else
        {
            releasePlayer();
            // Stored after releasePlayer, which nulls resourcePath; in the other order startPlayer
            // would find null and play nothing.
            resourcePath = path;
            startPlayer(priority);
            return;
        }
    }

    private void releasePlayer()
    {
        if(player != null)
        {
            // Only a started player is stopped before close.
            if(player.getState() == Player.STARTED)
            {
                try
                {
                    player.stop();
                }
                catch(Exception e) { }
            }
            // A player that was never started, or is already stopped, goes straight to close.
            player.close();
            player = null;
        }
        if(inputstream != null)
        {
            try
            {
                inputstream.close();
            }
            catch(Exception e) { }
            inputstream = null;
        }
        resourcePath = null;
        playingPriority = 0;
    }

    public final void stop()
    {
        releasePlayer();
    }

    private void stopPlayer()
    {
        try
        {
            if(player != null)
            {
                player.stop();
            }
        }
        catch(MediaException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Needs a realized player, since MMAPI controls may be missing before realize; if there is no
     * VolumeControl, the level is left as it was.
     */
    private void applyVolume()
    {
        int volumeLevel;

        VolumeControl volumeControl;
        volumeControl = (VolumeControl) player.getControl("VolumeControl");
        if(volumeControl != null)
        {
            volumeLevel = 0;
            switch(volume)
            {
            case 1:
                volumeLevel = 20;
                break;

            case 2:
                volumeLevel = 40;
                break;

            case 3:
                volumeLevel = 70;
                break;

            case 4:
                volumeLevel = 100;
                break;
            }
            // For example, volume 3 sets level 70 on MMAPI's 0 to 100 scale.
            volumeControl.setLevel(volumeLevel);
        }
    }

    private void startPlayer(int priority)
    {
        if(player != null && player.getState() == Player.STARTED)
        {
            stopPlayer();
            player = null;
        }
        if(resourcePath == null)
        {
            return;
        }
        try
        {
            if(player != null && player.getState() == Player.STARTED) // 起動中の時
            {
                // A running tune is replaced only by a request whose priority exceeds
                // playingPriority.
                if(priority > playingPriority)
                {
                    stopPlayer();
                    inputstream = getClass().getResourceAsStream(resourcePath);
                    player = Manager.createPlayer(inputstream, contentType);
                    player.realize();
                    applyVolume();
                    player.setLoopCount(loopCount);
                    player.start();
                    playingPriority = priority;
                }
            }
            else // 起動前の時
            {
                inputstream = getClass().getResourceAsStream(resourcePath);
                player = Manager.createPlayer(inputstream, contentType);
                // Realize comes before applyVolume so the VolumeControl can be fetched.
                // setLoopCount comes before start because MMAPI refuses it on a started player.
                player.realize();
                applyVolume();
                player.setLoopCount(loopCount);
                player.prefetch();
                player.start();
                playingPriority = priority;
            }
            return;
        }
        catch(IOException e) { }
        catch(MediaException e) { }
        // Reached only when loading or starting failed, so the next request plays regardless of
        // its priority.
        playingPriority = 0;
    }
}
