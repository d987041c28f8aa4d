/*
 * Wraps one looping music track, loaded from an internal path at volume 0.7. It keeps at most one
 * track playing through the shared SoundManager.music slot: play() stops and disposes whatever
 * that slot holds, then starts this track and stores itself there.
 */
package com.dalnelin.sounds;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.zaldavio.manager.SoundManager;

public class MusicC {
    // MUSIC
    private Music music;
    public String name;

    public MusicC(String path) {
        name = path;
        FileHandle fileHandle = Gdx.files.internal(path);
        this.music = Gdx.audio.newMusic(fileHandle);
        this.music.setVolume(0.7f);
        this.music.setLooping(true);
    }

    public void play() {
        if(SoundManager.music != null){
            SoundManager.music.stop();
            SoundManager.music.dispose();
        }
        // This is needed even when this track is the one in the slot, because the dispose just
        // above sets this.music to null; replaying the same track therefore reloads it from name
        // and starts it over.
        if(this.music == null){
            FileHandle fileHandle = Gdx.files.internal(this.name);
            this.music = Gdx.audio.newMusic(fileHandle);
            this.music.setVolume(0.7f);
            this.music.setLooping(true);
        }
        this.music.play();
        SoundManager.music = this;
    }

    public void stop(){
        if(this.music != null) this.music.stop();
    }
    public  void pause() {
        if(this.music != null) this.music.pause();
    }

    public void dispose(){
        if(this.music != null) this.music.dispose();
        this.music = null;
    }
}
