/*
 * Makes a circular light of odd pixel size centred on (x, y) and draws it with a slow pulse. The
 * constructor builds two textures from one circle. The first is a mask that is opaque white
 * outside the circle and clear inside, drawn by render(); the second is the solid circle, drawn
 * with a red tint by render_color(). render() advances the pulse counter, which render_color()
 * only reads.
 */
package com.dalnelin.sprites;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Light {
    public int x;
    public int y;
    private int size;
    private Pixmap pix;
    private Texture texture;
    private int wait;
    private Texture texture2;
    private Color color;

    public Light(int x, int y, int size){
        this.x = x;
        this.y = y;
        this.size = size;

        // An odd size gives the circle an exact centre pixel: 32 becomes 33, with centre and
        // radius 16.
        if(this.size % 2 == 0){
            this.size++;
        }

        this.pix = new Pixmap(this.size, this.size, Pixmap.Format.RGBA8888);
        Pixmap pix2 = new Pixmap(this.size, this.size, Pixmap.Format.RGBA8888);

        pix2.setColor(1f, 0f, 1f, 1f);
        pix2.fillCircle(this.size/2, this.size/2, this.size/2);

        for(int x2 = 0; x2 < this.size; x2++){
            for(int y2 = 0; y2 < this.size; y2++){
                int value = pix2.getPixel(x2, y2);
                Color c1 = new Color(value);
                float a1 = c1.a;
                float r1 = c1.r;
                float g1 = c1.g;
                float b1 = c1.b;
                // Inverting every channel turns the opaque magenta circle (1, 0, 1, 1) into clear
                // (0, 1, 0, 0), and the clear outside (0, 0, 0, 0) into opaque white.
                Color c = new Color(1f - r1, 1f - g1, 1f - b1, 1f - a1);
                int r = c.toIntBits();
                this.pix.setColor(r);
                this.pix.drawPixel(x2, y2);
            }
        }

        this.texture = new Texture(this.pix);
        this.texture2 = new Texture(pix2);
        this.pix.dispose();
        pix2.dispose();
        this.color = new Color(1, 0, 0, 1);
    }

    public void render(SpriteBatch spriteBatch){
        wait++;
        // wait / 4 is integer division, so the size changes every 4 frames and swings by up to 4
        // pixels. A size of 33 draws between 29 and 37, recentred each time by half the drawn
        // size.
        int size2 = (int)(size + (Math.sin(wait/4))*4);
        int x2 = x-size2/2;
        int y2 = y-size2/2;
        spriteBatch.draw(this.texture, x2, y2, size2, size2);
    }

    public void render_color(SpriteBatch spriteBatch){
        int size2 = (int)(size + (Math.sin(wait/4))*4);
        int x2 = x-size2/2;
        int y2 = y-size2/2;
        // The batch colour stays red after this call, so callers must reset it for later draws.
        spriteBatch.setColor(color);
        spriteBatch.draw(this.texture2, x2, y2, size2, size2);
    }
}
