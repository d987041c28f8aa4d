/*
 * Draws the game's 2D elements through one shared SpriteBatch and ShapeRenderer. It draws textures
 * and sprite regions with an optional tint or alpha, rectangles, and numbers padded with zeros or
 * spaces from a 6 by 6 digit sheet. The digits come in black or in a white copy built at
 * construction, alongside text in a 16 px FreeType font and filled rectangles. The static
 * create_minimap builds a 5 by 5 room pixmap from the dungeon state in ScreenMap, and create_blank
 * builds a solid-colour pixmap; the caller owns both pixmaps. The tint and alpha draw variants set
 * the batch colour for a single draw and then restore part or all of the saved colour.
 */
package com.dalnelin.sprites;

import com.TalroNor.game.ScreenMap;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.zaldavio.dungeon.Dungeon;
import com.zaldavio.dungeon.Room;

public class Graphics {
    private SpriteBatch spriteBatch;
    public ShapeRenderer shapeRenderer;
    /**
     * Black digit sheet, where cell column n holds digit n in row 0.
     */
    private SpriteSheet numbers;
    /**
     * Same image with its colours swapped, so the digits show white.
     */
    private SpriteSheet numbers_white;
    private BitmapFont font;

    public Graphics(SpriteBatch spriteBatch, ShapeRenderer shapeRenderer){
        this.spriteBatch = spriteBatch;
        this.shapeRenderer = shapeRenderer;
        this.numbers = new SpriteSheet("graphics/number.png", 6, 6);

        Pixmap pixmap = new Pixmap(Gdx.files.internal("graphics/number.png"));
        // The order matters: running the second swap first would turn the background black, and
        // this swap would then turn it white along with the digits.
        swap_color(pixmap, 0x000000ff, 0xffffffff);//opaque black -> opaque white
        swap_color(pixmap, 0xffffff00, 0x000000ff);//transparent white -> opaque black
        Texture texture = new Texture(pixmap);
        // The pixmap is only needed to build the texture, so it is freed right away.
        pixmap.dispose();
        this.numbers_white = new SpriteSheet(texture, 6, 6);

        //Ttf
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("font.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // Nearest filtering keeps the glyph pixels sharp when scaled.
        parameter.minFilter = Texture.TextureFilter.Nearest;
        parameter.magFilter = Texture.TextureFilter.Nearest;
        parameter.size = 16;

        this.font = generator.generateFont(parameter);
        generator.dispose();
        this.font.setColor(Color.BLACK);
    }

    public Color getColor(){
        return this.spriteBatch.getColor();
    }

    public void setColor(Color c){
        this.spriteBatch.setColor(c);
    }

    /**
     * Replaces every pixel whose RGBA8888 value equals col1 exactly with col2, while near matches
     * such as partly transparent pixels stay as they are. setColor is called once before the loops
     * because drawPixel uses the pixmap's current colour.
     */
    public void swap_color(Pixmap pixmap, int col1, int col2){
        pixmap.setColor(col2);
        for(int i = 0; i < pixmap.getWidth(); i++){
            for(int j = 0; j < pixmap.getHeight(); j++){
                if(pixmap.getPixel(i, j) == col1){
                    pixmap.drawPixel(i, j);
                }
            }
        }
    }

    /**
     * Returns null unless gameTower.inScreenMap is 0, and a fully transparent 5*size square when
     * ScreenMap.seeds is empty. Each room cell is size pixels square, so size 16 gives an 80 by 80
     * pixmap, which the caller must dispose.
     */
    public static Pixmap create_minimap(int size, int dunid){
        //CREATE MAP: 5x5 rooms
        if(ScreenMap.player.screenMap.gameTower.inScreenMap == 0) {
            Pixmap pix = new Pixmap(5 * size, 5 * size, Pixmap.Format.RGBA8888);
            if (ScreenMap.seeds.size() > 0) {
                //Get dungeon
                Dungeon dungeon;
                // A negative dunid selects ScreenMap.dungeon; otherwise dunid indexes the dungeon
                // list of the current donjon_id.
                if(dunid < 0){
                    dungeon = ScreenMap.dungeon;
                }else{
                    dungeon = ScreenMap.dungeons.get(ScreenMap.donjon_id).get(dunid);
                }

                for (int x = 0; x < 5; x++) {
                    for (int y = 0; y < 5; y++) {
                        //DRAW ROOM
                        if (dungeon.exist(x, y) &&
                                (dungeon.visit_map[x][y] || dungeon.map)) {
                            for (int a = 0; a < size; a++) {
                                for (int b = 0; b < size; b++) {
                                    //BORDER
                                    Color color;
                                    // The outer ring of the cell is black, and inner pixels take
                                    // the first matching case below. A visited room that is
                                    // neither current nor a shop gets no fill and stays
                                    // transparent.
                                    if (a == 0 || b == 0 || a == size - 1 || b == size - 1) {
                                        color = new Color(0, 0, 0, 1);
                                        pix.setColor(color);
                                        pix.drawPixel(x * size + a, y * size + b);
                                    }
                                    //BASECOLOR -> ID + E_ROOM
                                    else if (dungeon == ScreenMap.dungeon && dungeon.rooms[x][y].id == ScreenMap.id) {
                                        color = new Color(0.4392157f, 0.65882355f, 0.972549f, 1);
                                        pix.setColor(color);
                                        pix.drawPixel(x * size + a, y * size + b);
                                    } else if (dungeon == ScreenMap.dungeon && dungeon.rooms[x][y].items_type.contains(Room.RoomItem.SHOP)) {
                                        color = new Color(1f, 0.21568628f, 0.21568628f, 1);
                                        pix.setColor(color);
                                        pix.drawPixel(x * size + a, y * size + b);
                                    }
                                    else if (!dungeon.visit_map[x][y]) {
                                        // Rooms shown only because of the map flag get this pale
                                        // blue fill.
                                        color = new Color(0.7529412f, 0.7529412f, 1.0416666f, 1);
                                        pix.setColor(color);
                                        pix.drawPixel(x * size + a, y * size + b);
                                    }
                                }
                            }

                            //COLOR DOOR
                            Color color;
                            // Door gaps take the room's state colour: pale for unvisited, blue for
                            // the current room, tan otherwise.
                            if (!dungeon.visit_map[x][y]) {
                                color = new Color(0.7529412f, 0.7529412f, 1.0416666f, 1);
                            } else if (dungeon == ScreenMap.dungeon && dungeon.rooms[x][y].id == ScreenMap.id) {
                                color = new Color(0.4392157f, 0.65882355f, 0.972549f, 1);
                            } else {
                                color = new Color(0.972549f, 0.8156863f, 0.53333336f, 1);
                            }

                            //RIGHT
                            if (dungeon.rooms[x][y].r_room != null && dungeon.rooms[x][y].r_room.type != Room.RoomState.BOMB) {
                                pix.setColor(color);
                                pix.drawLine(x * size + size - 1, y * size - 3 + size, x * size + size - 1, y * size + 2);
                            }

                            //LEFT
                            if (dungeon.rooms[x][y].l_room != null && dungeon.rooms[x][y].l_room.type != Room.RoomState.BOMB) {
                                pix.setColor(color);
                                pix.drawLine(x * size, y * size - 3 + size, x * size, y * size + 2);
                            }

                            //UP
                            if (dungeon.rooms[x][y].u_room != null && dungeon.rooms[x][y].u_room.type != Room.RoomState.BOMB) {
                                pix.setColor(color);
                                // Pixmap y grows downward, so the up door is the cell's top row, y
                                // * size.
                                pix.drawLine(x * size + 2, y * size, x * size + size - 3, y * size);
                            }

                            //DOWN
                            if (dungeon.rooms[x][y].d_room != null && dungeon.rooms[x][y].d_room.type != Room.RoomState.BOMB) {
                                pix.setColor(color);
                                pix.drawLine(x * size + 2, y * size + size - 1, x * size + size - 3, y * size + size - 1);
                            }
                        }

                        // BOSS, ROOM ITEMS
                        if (dungeon.exist(x, y) &&
                                (dungeon.boussole) && (size == 16)) {
                            //BOSS PIXEL
                            if (dungeon.rooms[x][y].type == Room.RoomState.BIGKEY) {
                                // BIGKEY and END rooms get the same icon: a white shape with a
                                // black outline and two short vertical lines, starting 4 pixels
                                // into the cell.
                                Color color = new Color(1, 1, 1, 1);
                                pix.setColor(color);
                                pix.fillRectangle(3 + x * size + 1, 3 + y * size + 1, 8, 6);
                                pix.fillRectangle(3 + x * size + 2, 3 + y * size + 6, 6, 3);
                                color = new Color(0, 0, 0, 1);
                                pix.setColor(color);
                                pix.drawRectangle(3 + x * size + 1, 3 + y * size + 1, 8, 6);
                                pix.drawRectangle(3 + x * size + 2, 3 + y * size + 6, 6, 3);
                                pix.drawLine(3 + x * size + 3, 3 + y * size + 3, 3 + x * size + 3, 3 + y * size + 4);
                                pix.drawLine(3 + x * size + 6, 3 + y * size + 3, 3 + x * size + 6, 3 + y * size + 4);
                            } else if (dungeon.rooms[x][y].type == Room.RoomState.END) {
                                Color color = new Color(1, 1, 1, 1);
                                pix.setColor(color);
                                pix.fillRectangle(3 + x * size + 1, 3 + y * size + 1, 8, 6);
                                pix.fillRectangle(3 + x * size + 2, 3 + y * size + 6, 6, 3);
                                color = new Color(0, 0, 0, 1);
                                pix.setColor(color);
                                pix.drawRectangle(3 + x * size + 1, 3 + y * size + 1, 8, 6);
                                pix.drawRectangle(3 + x * size + 2, 3 + y * size + 6, 6, 3);
                                pix.drawLine(3 + x * size + 3, 3 + y * size + 3, 3 + x * size + 3, 3 + y * size + 4);
                                pix.drawLine(3 + x * size + 6, 3 + y * size + 3, 3 + x * size + 6, 3 + y * size + 4);
                            }

                            //ITEMS LEFT
                            for (int i = 0; i < dungeon.rooms[x][y].items_type.size(); i++) {
                                //x - y
                                int _x = 4 + x * size + i * 8 / 2;
                                int _y = 4 + y * size + i * 8 % 2;

                                //DRAW ITEM
                                if (dungeon.rooms[x][y].items_type.get(i) == Room.RoomItem.KEY) {
                                    //KEY
                                    Color color = new Color(0, 0, 0, 1);
                                    pix.setColor(color);
                                    pix.drawPixel(_x + 1, _y - 2);
                                    pix.drawPixel(_x - 1, _y - 2);
                                    pix.drawPixel(_x, _y - 3);
                                    pix.drawPixel(_x, _y - 1);
                                    pix.drawPixel(_x, _y);
                                    pix.drawPixel(_x, _y + 1);
                                    pix.drawPixel(_x, _y + 2);
                                    pix.drawPixel(_x + 1, _y + 2);
                                } else if (dungeon.rooms[x][y].items_type.get(i) == Room.RoomItem.BIGKEY) {
                                    //BIG KEY
                                    Color color = new Color(1, 0, 0, 1);
                                    pix.setColor(color);
                                    pix.drawPixel(_x + 1, _y - 2);
                                    pix.drawPixel(_x - 1, _y - 2);
                                    pix.drawPixel(_x, _y - 3);
                                    pix.drawPixel(_x, _y - 1);
                                    pix.drawPixel(_x, _y);
                                    pix.drawPixel(_x, _y + 1);
                                    pix.drawPixel(_x, _y + 2);
                                    pix.drawPixel(_x + 1, _y + 2);
                                } else if (dungeon.rooms[x][y].items_type.get(i) == Room.RoomItem.SBOSS) {
                                    //SUB BOSS
                                    Color color = new Color(0, 0, 0, 1);
                                    pix.setColor(color);
                                    pix.drawRectangle(_x, _y - 2, 5, 5);
                                    color = new Color(1, 0, 0, 1);
                                    pix.setColor(color);
                                    pix.fillRectangle(_x + 1, _y - 1, 3, 3);
                                } else if (dungeon.rooms[x][y].items_type.get(i) == Room.RoomItem.BONUS
                                        || dungeon.rooms[x][y].items_type.get(i) == Room.RoomItem.MAP
                                        || dungeon.rooms[x][y].items_type.get(i) == Room.RoomItem.BOUSSOLE) {
                                    //BONUS, MAP, COMPASS
                                    Color color = new Color(0, 0, 0, 1);
                                    pix.setColor(color);
                                    pix.drawRectangle(_x, _y - 2, 5, 5);
                                    color = new Color(1, 0, 1, 1);
                                    pix.setColor(color);
                                    pix.fillRectangle(_x + 1, _y - 1, 3, 3);
                                }
                            }
                        }
                    }
                }
            }
            return pix;
        }
        return null;
    }

    public void drawImage(Texture texture, float x, float y){
        this.spriteBatch.draw(texture, x, y);
    }

    public void drawImage(Texture texture, int x, int y, int sx, int sy){
        this.spriteBatch.draw(texture, x, y, sx, sy);
    }

    public void drawImage(TextureRegion sprite, float x, float y){
        // Goes through the alpha overload with alpha 1.
        this.drawImage(sprite, x, y, 1f);
    }

    public void drawImage(TextureRegion sprite, float x, float y, Color color){
        // All four channels of the batch colour are saved and put back, so the tint affects only
        // this sprite.
        float saveR = this.spriteBatch.getColor().r;
        float saveG = this.spriteBatch.getColor().g;
        float saveB = this.spriteBatch.getColor().b;
        float saveA = this.spriteBatch.getColor().a;

        this.spriteBatch.setColor(color.r, color.g, color.b, color.a);
        this.spriteBatch.draw(sprite, x, y);

        this.spriteBatch.setColor(saveR, saveG, saveB, saveA);
    }

    public void drawImage(TextureRegion sprite, float x, float y, float sx, float sy){
        this.drawImage(sprite, x, y, sx, sy, 1f);
    }

    public void drawImage(TextureRegion sprite, float x, float y, float sx, float sy, float alpha){
        // Only the old alpha is kept: afterwards the batch colour is white with that alpha, so any
        // RGB tint set earlier through setColor is lost.
        float a = this.spriteBatch.getColor().a;
        this.spriteBatch.setColor(1f, 1f, 1f, alpha);
        this.spriteBatch.draw(sprite, x, y, sx, sy);
        this.spriteBatch.setColor(1f, 1f, 1f, a);
    }

    public void drawImage(TextureRegion sprite, float x, float y, float alpha){
        // Same colour rule as the scaled overload above.
        float a = this.spriteBatch.getColor().a;
        this.spriteBatch.setColor(1f, 1f, 1f, alpha);
        this.spriteBatch.draw(sprite, x, y);
        this.spriteBatch.setColor(1f, 1f, 1f, a);
    }

    public void drawRectangle(Rectangle rectangle){
        // Draws with the ShapeRenderer in whatever shape type the caller began it with, so the
        // result is an outline only in Line mode.
        this.shapeRenderer.setColor(Color.BLACK);
        this.shapeRenderer.rect(rectangle.getX(), rectangle.getY(), rectangle.getWidth(), rectangle.getHeight());
    }

    public void drawRectangle(int x, int y, float w, float h){
        this.shapeRenderer.setColor(Color.BLACK);
        this.shapeRenderer.rect(x, y, w, h);
    }

    public void draw_number(int x, int y, int number, int digits){
        draw_number(x, y, number, digits, true);
    }

    public void draw_number(int x, int y, int number, int digits, boolean fill_zero){
        // Pads the text on the left to digits characters with '0' or ' '. Each pass of the loop
        // adds at most one character, so the text ends at max(length, digits) and longer numbers
        // are drawn in full. For 42 with digits 4 this gives "0042" or "  42"; spaces draw nothing
        // but still advance x, which keeps unpadded numbers right-aligned. number must not be
        // negative, because Integer.valueOf throws on the '-' sign.
        String _number = String.valueOf(number);
        int _i = 0;
        while (_i < digits){
            if(_number.length() < digits){
                if(fill_zero) {
                    _number = "0" + _number;
                }else{
                    _number = " " + _number;
                }
            }
            _i++;
        }

        for(int i = 0; i < _number.length(); i++){
            String _char = String.valueOf(_number.charAt(i));
            if(!_char.equals(" ")) {
                int charac = Integer.valueOf(_char);
                drawImage(numbers.getSprite(charac, 0), x, y);
            }
            // A 7 pixel stride over 6 pixel glyphs leaves one pixel between digits.
            x+=7;
        }
    }

    /**
     * Same padding, spacing and negative-number rule as draw_number, drawn from the white digit
     * sheet.
     */
    public void draw_number_white(int x, int y, int number, int digits, boolean fill_zero){
        String _number = String.valueOf(number);
        int _i = 0;
        while (_i < digits){
            if(_number.length() < digits){
                if(fill_zero) {
                    _number = "0" + _number;
                }else{
                    _number = " " + _number;
                }
            }
            _i++;
        }

        for(int i = 0; i < _number.length(); i++){
            String _char = String.valueOf(_number.charAt(i));
            if(!_char.equals(" ")) {
                int charac = Integer.valueOf(_char);
                drawImage(numbers_white.getSprite(charac, 0), x, y);
            }
            x+=7;
        }
    }

    /**
     * A new Pixmap and Texture are created on each call; the batch is flushed so both can be
     * disposed here.
     */
    public void fill_rect(int x, int y, int w, int h, Color c){
        Pixmap pix = new Pixmap(w, h, Pixmap.Format.RGBA8888);
        pix.setColor(c);
        for (int a = 0; a < w; a++) {
            for (int b = 0; b < h; b++) {
                pix.drawPixel(a, b);
            }
        }
        Texture texture = new Texture(pix);
        pix.dispose();
        drawImage(texture, x, y);
        this.spriteBatch.flush();
        texture.dispose();
    }

    public void draw_text(int x, int y, String text){
        // y is the top of the text line as BitmapFont places it, not the baseline.
        this.font.draw(spriteBatch, text, x, y);
    }

    public static Pixmap create_blank(Color c, int w, int h){
        // Returns a w by h pixmap filled with c, which the caller must dispose; unlike fill_rect,
        // no texture is made.
        Pixmap pix = new Pixmap(w, h, Pixmap.Format.RGBA8888);
        pix.setColor(c);
        for (int a = 0; a < w; a++) {
            for (int b = 0; b < h; b++) {
                pix.drawPixel(a, b);
            }
        }

        return pix;
    }
}
