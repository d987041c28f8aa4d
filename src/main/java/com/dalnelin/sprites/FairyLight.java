/*
 * Animates a small fairy sprite that wanders a 240 by 224 area and carries a Light with it.
 * update() moves it one unit per call and steers it back toward (112, 120) when it leaves the
 * area. It also picks a new random heading at intervals, then moves the light to the sprite's
 * centre. render() and renderLight() draw the sprite and its glow separately.
 */
package com.dalnelin.sprites;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.Random;

public class FairyLight {
    private float x;
    private float y;
    private int dir;
    private Light light;
    private int size;
    private SpriteSheet sprites;
    private int wait;
    private Random rand;
    private int id;
    private int wait_m;

    public FairyLight(int x, int y, int size){
        this.x = x;
        this.y = y;
        this.size = size;
        this.light = new Light(x+8, y+8, this.size);
        this.sprites = new SpriteSheet("graphics/characters/Fairies.png", 16, 16);
        this.rand = new Random();
        this.dir = rand.nextInt(360);
        this.id = rand.nextInt(4);
    }

    public void render(SpriteBatch batch){
        wait++;
        // The frame column flips between 0 and 1 every 10 calls, and the row is the random id from
        // 0 to 3.
        batch.draw(this.sprites.getSprite(this.wait / 10 % 2, this.id), this.x, this.y);
    }

    public void renderLight(SpriteBatch batch){
        this.light.render(batch);
    }

    /**
     * Called once per frame; dir is in degrees, so each step moves one unit along that heading.
     */
    public void update(){
        //Mouvement
        this.x += Math.cos(Math.toRadians(this.dir));
        this.y += Math.sin(Math.toRadians(this.dir));

        //Change direction
        if(this.x < 0 || this.y < 0 || this.x > 240 || this.y > 224){
            this.dir = 360 - this.dir;
            // Heads from the fairy back toward the centre.
            double value = (112f - this.x);
            double value2 = (120f - this.y);
            // atan2 gives -180 to 180 degrees, which cos and sin accept as they are; at (250, 120)
            // the heading becomes 180, straight left.
            this.dir = (int)(Math.toDegrees(Math.atan2(value2, value)) % 360);
            this.wait_m = this.rand.nextInt(16) - 12;
        }

        //Move
        this.wait_m++;
        // wait_m must climb to 33, so a reset of -8 to 7 brings the next random heading after 26
        // to 41 calls.
        if(this.wait_m > 32){
            this.wait_m = this.rand.nextInt(16) - 8;
            this.dir = rand.nextInt(360);
        }

        //To light
        this.light.x = (int)this.x + 8;
        this.light.y = (int)this.y + 8;
    }
}
