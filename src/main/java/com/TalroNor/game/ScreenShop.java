/*
 * Shows a buy and sell screen with the player's 20 inventory stacks in a 4 by 5 grid on the left
 * and 9 shop items in a 3 by 3 grid on the right. One cursor index covers both grids: 0 to 19 are
 * inventory slots and 20 to 28 are shop slots. The arrow keys move within and across the two
 * grids, wrapping at the edges. Pressing A on a slot opens a quantity window, and confirming it
 * buys at full price or sells at half price and changes gold. render(float) runs update, draws the
 * grids and screen borders, then caps the frame rate.
 */
package com.TalroNor.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.dalnelin.sounds.SoundD;
import com.dalnelin.sprites.Graphics;
import com.dalnelin.sprites.SpriteSheet;
import com.zaldavio.items.Item;
import com.zaldavio.items.Items;
import com.zaldavio.items.Stack;
import com.zaldavio.manager.GraphicsManager;
import com.zaldavio.manager.InputManager;
import com.zaldavio.objects.GamePlayer;
import com.zaldavio.windows.WindowHUD;
import com.zaldavio.windows.WindowNumber;

public class ScreenShop extends GameScreen {

    private Graphics graphics;

    private OrthographicCamera camera;

    private Texture backmenuItem;

    public WindowHUD windowHUD;
    private Texture selector;
    
    private SpriteSheet items;
    /**
     * Cursor: 0 to 19 select inventory slot (row index / 4, column index % 4), and 20 to 28 select
     * shop slot index - 20 in rows of 3.
     */
    private int index;

    private WindowNumber window_number;

    /**
     * Item ids for the 9 shop slots, looked up with Items.get; render reads entries 0 to 8, so the
     * array needs at least nine.
     */
    public int[] items_shop;

    /**
     * 1 when the open quantity window is a purchase, 0 for a sale; it is set when the window opens
     * and read when it is confirmed.
     */
    private int shop_type;

    public ScreenShop(GameTower game) {

        gameTower = game;
        camera = new OrthographicCamera(240f, 224f);
        camera.position.set(240f / 2f, 224f / 2f, 0f);
        camera.update();


        spriteBatch = new SpriteBatch();
        graphics = new Graphics(spriteBatch, new ShapeRenderer());

        backmenuItem = GraphicsManager.load("graphics/menuShop.png");
        selector = GraphicsManager.load("graphics/selector.png");

        // Reuses the map screen's HUD object instead of building a new one, so both screens show
        // the same HUD.
        windowHUD = gameTower.screenMap.windowHUD;

        items = new SpriteSheet("graphics/items/icons.png", 16, 16);

        // Quantity picker drawn over the grids, hidden until A is pressed on a slot.
        window_number = new WindowNumber(8, 48);
        window_number.visible = false;
        window_number.active = false;

        items_shop = new int[] {0, 1, 2, 4, 5, 6, 8, 9, 10};
    }


    @Override
    public void show() {}

    private void render() {

        graphics.drawImage(backmenuItem, 0, 0);

        windowHUD.render(graphics);

        int x, y;
        if (index >= 20) {
            // Shop cells step 26 pixels from (155, 118) and go down one row per 3; index 24 is
            // column 1, row 1, giving (181, 92).
            x = (index - 20) % 3 * (16+10) + 155;
            y = -((index - 20) / 3) * (16+10) + 143 - 25;
        }
        else {
            // Inventory cells step 26 pixels from (37, 143) and go down one row per 4; index 6 is
            // column 2, row 1, giving (89, 117).
            x = index % 4 * (16+10) + 37;
            y = -(index / 4) * (16+10) + 143;
        }

        graphics.drawImage(selector, x, y);

        // Les objets du joueur
        for (int i = 0; i < 20; i++) {

            Stack item = GamePlayer.actor.items_stacks[i];

            if (item.size > 0) {
                // Icons sit 4 pixels inside the cell the selector frames.
                x = i % 4 * (16+10) + 37 + 4 ;
                y = -(i / 4) * (16+10) + 143 + 4 ;

                graphics.drawImage(items.getSprite(item.item.icon_index_x, item.item.icon_index_y), x, y);
                // Counts are shown only for stackable items.
                if (item.item.maxStack > 1)
                    graphics.draw_number_white(x - 4, y - 4, item.size, 1, false);
            }
        }

        for (int i = 0; i < 9; i++) {

            Item item = Items.get(items_shop[i]);

            if (item == null) continue;

            x = i % 3 * (16+10) + 155 + 4;
            y = -(i / 3) * (16+10) + 143 - 25 + 4;

            graphics.drawImage(items.getSprite(item.icon_index_x, item.icon_index_y), x, y);
            // Each shop icon carries its full price.
            graphics.draw_number_white(x - 4, y - 4, item.price, 1, false);
        }

        // Nom complet des objets sélectionnés
        if (index < 20) {
            Stack item = GamePlayer.actor.items_stacks[index];
            if (item != null) {
                if (item.size > 0)
                    graphics.draw_text(8, 24, item.item.name);
                if (item.size > 0)
                    graphics.draw_text(8, 12, item.item.description());
            }
        }
        else {
            Item item = Items.get(items_shop[index - 20]);
            if (item != null) {
                graphics.draw_text(8, 24, item.name);
                graphics.draw_text(8, 12, item.description());
            }
        }

        if (window_number.visible)
            window_number.render(graphics);
    }

    @Override
    public void update() {
        //Menu
        super.update();

        // While the quantity window is active it takes all input, and the return keeps the cursor
        // still.
        if (window_number.active) {
            window_number.update();

            if (InputManager.keyTrigger(InputManager.Key_A)) {
                // The window's index is the chosen quantity.
                int m = window_number.index;

                if (shop_type == 1) {
                    Item item = Items.get(items_shop[index - 20]);
                    // A purchase costs price × quantity and goes through only if gold covers it;
                    // otherwise nothing changes, but the window still closes.
                    int p = item.price * m;

                    if (GamePlayer.actor.gold >= p) {
                        GamePlayer.actor.add_item(item, m);
                        GamePlayer.actor.gold -= p;
                    }
                }
                else  {
                    Item item = GamePlayer.actor.items_stacks[index].item;
                    // A sale pays half of price × quantity, rounded down: price 7 and quantity 3
                    // give 21 / 2 = 10.
                    int p = item.price * m / 2;

                    GamePlayer.actor.remove_item(item, m);
                    GamePlayer.actor.gold += p;
                }

                window_number.visible = false;
                window_number.active = false;
            }
            else if (InputManager.keyTrigger(InputManager.Key_B)) {
                window_number.visible = false;
                window_number.active = false;
            }

            return;
        }

        if (InputManager.keyRepeat(InputManager.Key_Right)) {
            if (index < 20){
                index++;
                // Moving right past column 3 jumps to the shop's left column: row 0 lands on 20,
                // rows 1 and 2 on 23, and rows 3 and 4 on 26; from index 7, 8 gives 20 + 1 × 3 =
                // 23.
                if (index % 4 == 0) index = 20 + index / 7 * 3;
                SoundD sound = new SoundD("sound/Sound/select_move.wav");
                sound.play();
            }
            else {
                index++;
                // Moving right past the shop's right column returns to inventory rows 0, 2 and 4
                // (indices 0, 8, 16).
                if (index == 23) index = 0;
                else if (index == 26) index = 8;
                else if (index == 29) index = 16;
                SoundD sound = new SoundD("sound/Sound/select_move.wav");
                sound.play();
            }

        }
        if (InputManager.keyRepeat(InputManager.Key_Left)) {
            if (index < 20) {
                index--;
                // Moving left past column 0 goes to the shop's right column: rows 0 and 1 land on
                // 22, rows 2 and 3 on 25, and row 4 on 28.
                if (index == -1) index = 22;
                else if (index % 4 == 3 || index % 4 == -1) index = 22 + index / 7 * 3;
                SoundD sound = new SoundD("sound/Sound/select_move.wav");
                sound.play();
            }
            else {
                index--;
                // Moving left past the shop's left column returns to column 3 of inventory rows 0,
                // 2 and 4 (indices 3, 11, 19).
                if (index == 19) index = 3;
                else if (index == 22) index = 11;
                else if (index == 25) index = 19;
                SoundD sound = new SoundD("sound/Sound/select_move.wav");
                sound.play();
            }

        }
        if (InputManager.keyRepeat(InputManager.Key_Down)) {
            if (index < 20) {
                index += 4;
                // The inventory wraps from the bottom row to the top of the same column, e.g. 17 +
                // 4 = 21 becomes 1.
                if (index >= 20) index -= 20;
            }
            else index += 3;

            SoundD sound = new SoundD("sound/Sound/select_move.wav");
            sound.play();
        }
        if (InputManager.keyRepeat(InputManager.Key_Up)) {
            if (index < 20) index -= 4;
            else {
                index -= 3;
                // Shop rows wrap upward: 21 - 3 = 18 is below 20, so it becomes 27 in the same
                // column.
                if (index < 20) index += 9;
            }

            SoundD sound = new SoundD("sound/Sound/select_move.wav");
            sound.play();
        }

        // Catches moves above the top inventory row: 2 - 4 = -2 becomes 18, the bottom of column
        // 2.
        if (index < 0) index += 20;
        // Moving down from the shop's bottom row overshoots 28 and lands on 21 from any column,
        // e.g. 26 + 3 = 29.
        if (index > 28) index = 21;

        if (InputManager.keyTrigger(InputManager.Key_A)) {

            if (index >= 20) {
                int id = items_shop[index - 20];

                // A purchase opens only when the player can take at least one more of that item,
                // and max_items sets the window's upper bound.
                if (GamePlayer.actor.max_items(id) > 0) {
                    int max = GamePlayer.actor.max_items(id);
                    window_number.visible = true;
                    window_number.active = true;

                    Item item = Items.get(items_shop[index - 20]);
                    int p = item.price;
                    window_number.set_max(max, p, item);
                    window_number.type = 1;

                    shop_type = 1;
                }
            }
            else {
                // A sale opens only on a non-empty stack, allowing up to its size at half the
                // price per unit.
                int max =  GamePlayer.actor.items_stacks[index].size;
                if (max > 0) {
                    window_number.visible = true;
                    window_number.active = true;

                    Item item = GamePlayer.actor.items_stacks[index].item;
                    int p = item.price / 2;
                    window_number.set_max(max, p, item);
                    window_number.type = 1;

                    shop_type = 0;
                }
            }
        }

        if (InputManager.keyTrigger(InputManager.Key_Start)) {
            // Start leaves the shop for whichever screen gameTower.nextScreen returns.
            gameTower.changeScreen(gameTower.nextScreen());
            SoundD sound = new SoundD("sound/Sound/Oracle_PauseMenu_Close.mp3");
            sound.play();
        }
    }

    @Override
    public void render(float delta) {
        spriteBatch.setProjectionMatrix(camera.combined);

        Gdx.gl.glClearColor(0.1f,0.1f,0.1f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Input runs only while the inherited screen field is null.
        if (screen == null) update();

        spriteBatch.begin();
        render();
        spriteBatch.end();

        //BORDS
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);

        // Black bars cover everything outside the rectangle given by GraphicsManager X, Y, width
        // and height.
        shapeRenderer.setColor(Color.BLACK);
        shapeRenderer.rect(0, 0, GraphicsManager.X, Gdx.graphics.getHeight()  );
        shapeRenderer.rect(GraphicsManager.X, 0, Gdx.graphics.getWidth(), GraphicsManager.Y);
        shapeRenderer.rect(GraphicsManager.X, GraphicsManager.Y + GraphicsManager.height, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        shapeRenderer.rect(GraphicsManager.X + GraphicsManager.width, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        shapeRenderer.end();

        renderDebug();

        spriteBatch.begin();

        render_UI();

        spriteBatch.end();

        if (transition != null)
            captureScreen();

        super.render(delta);

        // Caps this screen at about 30 frames per second.
        sleep(30);
    }

    private void renderDebug() {}

    //*** Rendu de l'interface graphique par dessus le jeu.
    private void render_UI() {}

    private long start = System.currentTimeMillis();
    private long diff;
    public void sleep(int fps)
    {
        if(fps>0){
            diff = System.currentTimeMillis() - start;
            // At 30 fps the target is 1000 / 30 = 33 ms, so if 20 ms have passed since the last
            // call it sleeps 13 ms more.
            long targetDelay = 1000 / fps;
            if (diff < targetDelay) {
                // An interrupt ends the wait early and is ignored.
                try {
                    Thread.sleep(targetDelay - diff);
                } catch (InterruptedException e) {}
            }
            // Timing restarts after the sleep, so the next diff measures only the work done since
            // this frame's cap.
            start = System.currentTimeMillis();
        }
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {

    }
}
