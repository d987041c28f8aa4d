/*
 * Runs the outdoor forest screen in one of two modes chosen by the constructor. One mode is a
 * campfire camp with a shopkeeper, a chest and a save fire; the other is a combat room generated
 * from a seed and filled with two or three enemies. The campfire flag decides which render and
 * update path runs each frame. Both render paths draw the scene into the offscreen buffer, copy it
 * to the screen, build a light mask in the alpha channel and then tint through it, so resize must
 * create fbo before the first render. The player goes back to the world map by walking off the
 * camp or by clearing every enemy in a combat room.
 */
package com.TalroNor.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.dalnelin.sounds.MusicC;
import com.dalnelin.sounds.SoundD;
import com.dalnelin.sprites.Graphics;
import com.dalnelin.sprites.Light;
import com.dalnelin.sprites.SpriteSheet;
import com.zaldavio.dungeon.Room;
import com.zaldavio.dungeon.RoomPrefab;
import com.zaldavio.manager.InputManager;
import com.zaldavio.manager.SaveManager;
import com.zaldavio.objects.GameEnemy;
import com.zaldavio.objects.GameObject;
import com.zaldavio.objects.GamePlayer;
import com.zaldavio.objects.GameShopKeeper;
import com.zaldavio.rpg.Enemy_List;
import com.zaldavio.windows.WindowCommand;
import com.zaldavio.windows.WindowHUD;

import java.util.ArrayList;

public class ScreenOut extends ScreenMap {

    /**
     * Static, so every ScreenOut shares one room and each constructor replaces it for all
     * instances; getRoom returns this shared value.
     */
    private static RoomPrefab room;
    private WindowCommand window_commands;
    private WindowCommand save_commands;
    private SpriteSheet spriteSheetFire;
    /**
     * Frame counter for the fire animation, advanced once per campfire render.
     */
    private int wait_fire;
    /**
     * True for the camp built by the one-argument constructor; the seeded constructor clears it,
     * which switches render and update to the combat paths.
     */
    private boolean campfire = true;
    /**
     * Counts end checks made once no enemy is left; see checkCombatEnd.
     */
    private int wait_end;

    private Texture shadow;
    private ArrayList<Light> lights;
    /**
     * Light that follows the player; it is moved and drawn every frame after the lights in the
     * list.
     */
    private Light player_Light;

    /**
     * Offscreen target the scene is drawn into; only resize creates or replaces it.
     */
    private FrameBuffer fbo;

    public ScreenOut(GameTower game) {
        super(game);

        gameTower = game;
        windowHUD = new WindowHUD(this);
        camera = new OrthographicCamera(240f, 224f);
        camera.position.set(240f / 2f, 224f / 2f, 0f);
        camera.update();
        spriteBatch = new SpriteBatch();
        player.screenMap = this;

        objects.clear();
        // Ajout du marchand
        GameShopKeeper shop = new GameShopKeeper(128, 96,0, dungeon, this, null);
        // objects was just cleared, so no object of the keeper's class is found here and the
        // keeper is always added.
        if (objects_contains(shop) == false)
            objects.add(shop);

        graphics = new Graphics(spriteBatch, new ShapeRenderer());

        tileset = new SpriteSheet("graphics/tiles/forest.png", 16, 16);

        room = new RoomPrefab();

        //Ajout sac du héros
        String[] names = {"Coffre", "Inventaire", "Equipement", "Retour"};
        // Camp item menu opened from the chest, hidden and inactive until then; its entry order 0
        // to 3 matches the branches in updateCampfire.
        window_commands = new WindowCommand(names, 8, 48, 104);
        window_commands.visible = false;
        window_commands.active = false;
        names = new String[] {"Sauvegarder", "Retour"};
        // Save menu opened from the fire.
        save_commands = new WindowCommand(names, 8, 32, 112);
        save_commands.visible = false;
        save_commands.active = false;

        spriteSheetFire = new SpriteSheet("graphics/characters/Fireball.png", 16, 16);

        Color c = new Color(0, 0, 0.2f, 0.4f);
        // 244 by 244 tint texture, later stretched over the whole window when the light mask is
        // applied.
        Pixmap pixmap = Graphics.create_blank(c, 244, 244);
        shadow = new Texture(pixmap);

        lights = new ArrayList<Light>();
        player_Light = new Light((int)player.x, (int)player.y, 48);
        // Centers the fire's light on the 16 by 16 fire box: 144 + 8 and 80 + 8 give (152, 88).
        Light l = new Light((int)fireplacebox().x + 8, (int)fireplacebox().y + 8, 80);
        lights.add(l);
    }

    public ScreenOut(GameTower game, Long seed) {
        super(game);
        // Combat mode; this constructor leaves the menus and fire sprite unset, and the combat
        // render and update paths never read them.
        campfire = false;
        gameTower = game;
        windowHUD = new WindowHUD(this);
        camera = new OrthographicCamera(240f, 224f);
        camera.position.set(240f / 2f, 224f / 2f, 0f);
        camera.update();
        spriteBatch = new SpriteBatch();
        player.screenMap = this;

        graphics = new Graphics(spriteBatch, new ShapeRenderer());

        tileset = new SpriteSheet("graphics/tiles/forest.png", 16, 16);

        room = new RoomPrefab(this, seed);

        Color c = new Color(0.2f, 0.1f, 0.3f, 0.4f);
        Pixmap pixmap = Graphics.create_blank(c, 244, 244);
        shadow = new Texture(pixmap);

        // No light is added to this list, so in combat only the player's light shapes the mask.
        lights = new ArrayList<Light>();
        player_Light = new Light((int)player.x, (int)player.y, 48);

        // Math.random() is below 1, so this yields 2 or 3 enemies; for example 0.7 gives 3.4,
        // truncated to 3.
        int nb_mob = (int)(Math.random() * 2 + 2);
        for (int i = 0; i < nb_mob; i++) {
            int theme = 0;

            // Picks a random entry from theme 0's enemy list, which must not be empty.
            int b = (int)(Math.random() * Enemy_List.getList(theme).size());

            int id_enemy = Enemy_List.getList(theme).get(b);

            // Créer un monstre
            boolean searching = true;
            int x = 0;
            int y = 0;
            // Draws random tile coordinates until one is passable, so the room needs at least one
            // passable tile for the loop to end.
            while(searching) {
                x = (int) (Math.random() * WIDTH);
                y = (int) (Math.random() * HEIGHT);
                if (room.isPassable(room.tile_id[x][y])) {
                    searching = false;
                }
            }
            // Tile to pixel: (x + 1) * 16 - 8 equals x * 16 + 8, eight pixels into the tile; tile
            // x = 3 gives 56.
            GameEnemy enemy = new GameEnemy(dungeon, (x + 1)*16 - 8, y*16, id_enemy, this);
            room.objects.add(enemy);
        }

        room.finish();

        campfire = false;
    }

    @Override
    public void resize(int width, int height) {
        // Replaces the offscreen buffer with one sized to the new window, freeing the old one.
        // render uses it from then on.
        if (fbo != null) fbo.dispose();
        fbo = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, false);
    }

    private boolean objects_contains(GameObject e) {
        boolean o = false;

        // Matches by exact runtime class, not identity, so any object of the same class counts.
        for (GameObject a : objects)
            if (a.getClass() == e.getClass())
                o = true;

        return o;
    }

    @Override
    public void render() {
        if (campfire) renderCampfire();
        else renderCombat();
    }

    private void renderCombat() {
        // Scene and objects go to the offscreen buffer first so the result can be drawn twice
        // below.
        fbo.begin();

        super.render();

        for (GameObject object : objects)
            object.render(graphics);

        fbo.end();

        // The batch must already be begun on entry, since end throws otherwise; restarting it
        // makes the buffer copy draw to the screen.
        spriteBatch.end();
        spriteBatch.begin();

        // Negative height flips the buffer image, which is stored bottom-up; drawing from y 224
        // with -224 fills 0 to 224.
        spriteBatch.draw(fbo.getColorBufferTexture(), 0, 224, 240, -224);

        spriteBatch.end();
        spriteBatch.begin();

        // Creation du masque lumière
        Gdx.gl.glColorMask(false, false, false, true);
        // With only alpha writable, this blend gives 2 × source × destination, so each light
        // changes the screen's alpha without touching its colors.
        spriteBatch.setBlendFunction(GL20.GL_DST_COLOR, GL20.GL_SRC_COLOR);

        // Dessin du masque lumière
        for (int i = 0; i < lights.size(); i++) lights.get(i).render(spriteBatch);
        player_Light.x = (int)player.x ;
        player_Light.y = (int)player.y + 8;
        player_Light.render(spriteBatch);
        spriteBatch.flush();

        // Fin - masque lumière
        spriteBatch.end();

        // On debloque les canaux rgb
        Gdx.gl.glColorMask(true, true, true, true);

        spriteBatch.begin();
        // Result is shadow × destination alpha + scene × (1 − destination alpha), so the mask's
        // alpha decides how much tint covers each pixel.
        spriteBatch.setBlendFunction(GL20.GL_DST_ALPHA, GL20.GL_ONE_MINUS_DST_ALPHA);
        spriteBatch.draw(shadow, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight() );

        // Restores the standard blend before later draws, including the HUD.
        spriteBatch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        spriteBatch.end();

        spriteBatch.begin();
        // Lays the scene once more at 20% opacity over the tinted result.
        spriteBatch.setColor(1,1,1, 0.2f);
        spriteBatch.draw(fbo.getColorBufferTexture(), 0, 224, 240, -224);
        spriteBatch.setColor(1,1,1,1);

        // Leaves the batch begun; the caller has to end it.
        windowHUD.render(graphics);
    }

    private void renderCampfire() {

        fbo.begin();

        super.render();

        // Frame column (wait_fire / 5) % 3 changes every 5 renders and cycles through 3 frames,
        // e.g. wait_fire 12 gives 2 and 15 gives 0.
        graphics.drawImage(spriteSheetFire.getSprite((wait_fire++ / 5) % 3, 0), fireplacebox().x, fireplacebox().y);

        for (GameObject object : objects)
            object.render(graphics);

        fbo.end();

        spriteBatch.end();
        spriteBatch.begin();

        spriteBatch.draw(fbo.getColorBufferTexture(), 0, 224, 240, -224);

        spriteBatch.end();
        spriteBatch.begin();

        // Creation du masque lumière
        Gdx.gl.glColorMask(false, false, false, true);
        spriteBatch.setBlendFunction(GL20.GL_DST_COLOR, GL20.GL_SRC_COLOR);

        // Dessin du masque lumière
        for (int i = 0; i < lights.size(); i++) lights.get(i).render(spriteBatch);
        player_Light.x = (int)player.x ;
        player_Light.y = (int)player.y + 8;
        player_Light.render(spriteBatch);
        spriteBatch.flush();

        // Fin - masque lumière
        spriteBatch.end();

        // On debloque les canaux rgb
        Gdx.gl.glColorMask(true, true, true, true);

        spriteBatch.begin();
        spriteBatch.setBlendFunction(GL20.GL_DST_ALPHA, GL20.GL_ONE_MINUS_DST_ALPHA);
        spriteBatch.draw(shadow, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight() );

        spriteBatch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        spriteBatch.end();

        spriteBatch.begin();
        spriteBatch.setColor(1,1,1, 0.2f);
        spriteBatch.draw(fbo.getColorBufferTexture(), 0, 224, 240, -224);
        spriteBatch.setColor(1,1,1,1);

        windowHUD.render(graphics);

        // Menus are drawn last so they sit above the HUD.
        if (window_commands.visible)
            window_commands.render(graphics);
        if (save_commands.visible)
            save_commands.render(graphics);

    }

    @Override
    public void update() {
        if (campfire) updateCampfire();
        else updateCombat();
        // Mode logic runs before the inherited update.
        super.update();
    }

    private void updateCombat() {
        // Checks only when the inherited wait_check counter exceeds 4, resetting it each time.
        if (wait_check > 4) {
            wait_check = 0;
            checkCombatEnd();
        }
    }

    public void checkCombatEnd() {
        // Quand il ne reste aucun monstre, retour à la carte du monde
        int m = getRoom().countMob();
        if (m == 0) {
            // With no enemies, each call advances wait_end: at 11 to 15 the item shortcut is
            // cleared and wait_item held at 16, and past 15 wait_item is zeroed and the world map
            // is shown.
            wait_end++;

            if (wait_end > 10) {
                player.item_shortcut = null;
                player.wait_item = 16;
            }

            if (wait_end > 15) {
                player.wait_item = 0;
                gameTower.inScreenMap = 2;
                gameTower.changeScreen(gameTower.worldMap);
            }
        }


    }

    private void updateCampfire() {

        //Menu - Objets
        if (window_commands.active) {
            // While the item menu is active it takes all input, and the return below keeps the
            // player from moving or interacting with the camp.
            window_commands.update();
            if (InputManager.keyTrigger(InputManager.Key_A)) {
                // Choices 0 and 1 open ScreenChest with argument 0 or 1, choice 2 opens
                // ScreenChest2, and the last entry closes the menu.
                if (window_commands.index == 0) {

                    ScreenChest scr = new ScreenChest(gameTower, 0);
                    gameTower.changeScreen(scr);

                }
                else if (window_commands.index == 1) {

                    ScreenChest scr = new ScreenChest(gameTower, 1);
                    gameTower.changeScreen(scr);

                }
                else if (window_commands.index == 2) {

                    ScreenChest2 scr = new ScreenChest2(gameTower);
                    gameTower.changeScreen(scr);

                }
                else {

                    window_commands.visible = false;
                    window_commands.active = false;
                }
                // The confirm sound plays for every choice, including closing.
                SoundD sound = new SoundD("sound/Sound/select_okay.wav");
                sound.play();
            }
            // Start is checked after A, so both can act in the same update.
            if (InputManager.keyRepeat(InputManager.Key_Start)) {
                SoundD sound = new SoundD("sound/Sound/select_cancel.wav");
                sound.play();
                window_commands.visible = false;
                window_commands.active = false;
            }
            return;
        }

        if (save_commands.active) {
            save_commands.update();
            if (InputManager.keyTrigger(InputManager.Key_A)) {
                if (save_commands.index == 0) {
                    // Saves, then closes the menu the same way as the Retour entry.
                    SaveManager.saveFile();
                    save_commands.visible = false;
                    save_commands.active = false;
                }
                else {

                    save_commands.visible = false;
                    save_commands.active = false;
                }
                SoundD sound = new SoundD("sound/Sound/select_okay.wav");
                sound.play();
            }
            if (InputManager.keyRepeat(InputManager.Key_Start)) {
                SoundD sound = new SoundD("sound/Sound/select_cancel.wav");
                sound.play();
                save_commands.visible = false;
                save_commands.active = false;
            }
            return;
        }


        // Screen Map
        if (player.x < 0 || player.x > 240 || player.y > 240 - 68 || player.y < 0) {
            // Leaving 0 to 240 horizontally or 0 to 172 vertically sends the player to the world
            // map at (120, 80).
            gameTower.inScreenMap = 2;
            gameTower.changeScreen(gameTower.worldMap);
            player.warpTo(120, 120 - 40);
        }

        // Facing the chest and pressing A opens the item menu on its first entry.
        if (player.handbox().overlaps(chestbox()) && InputManager.keyTrigger(InputManager.Key_A)) {
            window_commands.index = 0;
            window_commands.active = true;
            window_commands.visible = true;
        }

        if (player.handbox().overlaps(fireplacebox()) && InputManager.keyTrigger(InputManager.Key_A)) {
            // Using the fire restores HP and MP with large amounts, then opens the save menu on
            // its first entry.
            GamePlayer.actor.heal(9999);
            GamePlayer.actor.healMP(9999);
            save_commands.index = 0;
            save_commands.active = true;
            save_commands.visible = true;
        }
    }

    public Rectangle chestbox() {
        // Chest hit box at (48, 96), 16 by 16, built fresh on each call.
        return new Rectangle(48, 120 - 24, 16, 16);
    }
    public Rectangle fireplacebox() {
        // Fire hit box at (144, 80); it also places the fire sprite and its light.
        return new Rectangle(144, 160-80, 16, 16);
    }

    @Override
    public void show() {}


    @Override
    public void teleport(String name) {
        // Starts a transition and keeps the target name in teleportName.
        transition(60, "Kingsley", true);
        teleportName = name;
    }

    @Override
    public void enter(GameScreen previousScreen) {
        super.enter(previousScreen);

        // Either branch below ends with this track playing.
        String str = "sound/Music/Village.mp3";
        if (music == null) {
            music = new MusicC(str);
            music.play();
        }
        else {
            if (music.name != str) {
                music = new MusicC(str);
                music.play();
            }
            else music.play();
        }

        // Coming from another map screen, or with no previous screen, puts the player at (112,
        // 88); other screens leave the position unchanged.
        if (previousScreen instanceof ScreenMap || previousScreen == null) player.warpTo(112, 88);
    }


    @Override
    public Room getRoom() {
        return room;
    }

}
