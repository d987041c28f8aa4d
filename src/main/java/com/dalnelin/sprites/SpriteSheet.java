/*
 * Cuts a texture into a grid of equal cells and hands out single cells by column and row. The cell
 * size comes from the caller, or for enemies from the texture itself. The public width and height
 * hold the number of columns and rows, not pixel sizes.
 */
package com.dalnelin.sprites;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.zaldavio.manager.GraphicsManager;
import com.zaldavio.rpg.RPG_Enemy;

public class SpriteSheet {
    private TextureRegion[][] textures;
    private Texture sheetTexture;
    public String name;

    public int width;
    public int height;

    public SpriteSheet(String sheetPath, int width, int height){
        this.name = sheetPath;
        this.sheetTexture = GraphicsManager.load(sheetPath);
        this.textures = TextureRegion.split(sheetTexture, width, height);
        // With a 64 pixel wide sheet and 16 pixel cells, this stores 4 columns.
        this.width = this.sheetTexture.getWidth() / width;
        this.height = this.sheetTexture.getHeight() / height;
    }

    public SpriteSheet(Texture texture, int width, int height){
        // name stays null for sheets built from a texture in code.
        this.sheetTexture = texture;
        this.textures = TextureRegion.split(sheetTexture, width, height);
        this.width = this.sheetTexture.getWidth() / width;
        this.height = this.sheetTexture.getHeight() / height;
    }

    public SpriteSheet(String path, RPG_Enemy enemy){
        this.sheetTexture = GraphicsManager.load(path);
        // Enemy sheets always have 2 columns. They have 4 rows with directions and 1 without, and
        // type 3 always has 2 rows whatever use_direction says.
        int height2 = 4;
        if(!enemy.use_direction)
            height2 = 1;
        if(enemy.type == 3)
            height2 = 2;
        int width2 = sheetTexture.getWidth()/2;
        height2 = sheetTexture.getHeight()/height2;
        this.textures = TextureRegion.split(sheetTexture, width2, height2);
        this.width = this.sheetTexture.getWidth() / width2;
        this.height = this.sheetTexture.getHeight() / height2;
    }

    public TextureRegion getSprite(int x, int y){
        // The array is indexed by row first, so x is the column; indices outside the grid throw
        // ArrayIndexOutOfBoundsException.
        return this.textures[y][x];
    }
}
