/*
 * Controls the player character each frame. update() runs the timers, knockback, falls, stairs,
 * pickups, doors, attacks, item use and walking, and render() picks the sprite and draws the
 * player, its weapon and the selection rings. The static actor holds stats, inventory, shortcuts
 * and weapons, and each constructor call replaces it. Most behaviour depends on frame counters
 * that update() counts down and that can_move() and render() read. y grows upward, since the Down
 * key lowers y.
 */
package com.zaldavio.objects;

import com.TalroNor.game.ScreenMap;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.dalnelin.sounds.SoundD;
import com.dalnelin.sprites.Graphics;
import com.dalnelin.sprites.SpriteSheet;
import com.zaldavio.dungeon.Dungeon;
import com.zaldavio.dungeon.Room;
import com.zaldavio.game.GameActor;
import com.zaldavio.items.Stack;
import com.zaldavio.manager.InputManager;

public class GamePlayer extends GameObject {

	/**
	 * Static, so other classes reach the same character data through GamePlayer.actor.
	 */
	public static GameActor actor;
	public static int difficulty = 1; 
	private SpriteSheet sprites;
	private int move_wait;
	public int little_key;
	public boolean big_key;
	/**
	 * Set to 8 by an attack, then counted down to recovery(), which is negative. A new attack
	 * needs it at recovery() or lower, and movement needs it at 0 or lower. The start value of
	 * -9999 lets the first attack happen at once.
	 */
	public int wait_attack = -9999;
	public GameWeaponPlayer weapon;
	
	private int old_x = -1;
	private int old_y = -1;

	private boolean has_moved;

	private int wait_fall;
	/**
	 * Frames of invulnerability after a hit. Enemy projectiles skip the player while this is
	 * nonzero, and render() makes the sprite flicker.
	 */
	public int wait_damage;
	public int wait_item;
	public TextureRegion item_shortcut;
	private SpriteSheet items;
	
	private boolean selectItem;
	private int index_select;
	
	private int wait_select;
	private boolean selectWeapon;
	private int wait_move;
	public int stop_move;
	
	public GamePlayer(ScreenMap screenMap, int x, int y, Dungeon d_donjon) {
		super(d_donjon, screenMap);
		actor = new GameActor();
		actor.set_class(0);
		
		this.x = x;
		this.y = y;

		sprites = new SpriteSheet("graphics/characters/Link.png",16,16);
		texture = sprites.getSprite(0, 0);
		
		items = new SpriteSheet("graphics/items/icons.png",16,16);
		
	}
	
	/**
	 * Turns the attack timer into a pose. 8 down to 6 gives 0, 5 and 4 give 1, and 3 or lower
	 * gives 2. render() uses it only while the timer is positive: pose 0 shows sprite column 2,
	 * and the other poses show column 3.
	 */
	public int wait_attack(){
		
		int a = 0;
		if(wait_attack < 6 && wait_attack > 3)a = 1;
		else if(wait_attack < 4)a = 2;
		
		return a;
	}
	
	/**
	 * Runs in a fixed order: weapon, timers, rings, knockback, fall, tiles and pickups, attack
	 * recovery, then input. An early return while held, falling or casting skips everything after
	 * it, including the wait_attack and wait_item countdowns.
	 */
	public void update(){
		
		has_moved = false;
		
		boolean stay = true;
		
		if(weapon != null){
			if(weapon.erase == true){
				weapon = null;
			}
			else weapon.update();
		}
		
		if(stop_move > 0)stop_move--;
		
		boolean held = false;
		
		if(selectItem){
			if(InputManager.keyTrigger(InputManager.Key_X)){
				wait_select = 64;
				index_select++;
				if(index_select >= 6)index_select = 0;
			}
			// B closes the ring and uses the selected slot if it holds a non-empty stack. Setting
			// wait_item to 16 stops the general B handler below from firing again in the same
			// frame.
			if(InputManager.keyTrigger(InputManager.Key_B)){
				selectItem = false;
				
					Stack s = actor.shortCutStack[index_select];
					
					if(s != null){
						if(s.item != null){
							if(s.size > 0){
								item_shortcut = items.getSprite(s.item.icon_index_x, s.item.icon_index_y);
								
								s.item.use_item(screenMap, this, s);
								wait_item = 16;
								if(s.size == 0)actor.shortCut = null;
							}
						}
					}
				
			}
		}
		else if(selectWeapon){
			if(InputManager.keyTrigger(InputManager.Key_Y)){
				wait_select = 64;
				index_select++;
				if(index_select >= 6)index_select = 0;
			}
			if(InputManager.keyTrigger(InputManager.Key_A)){
				selectWeapon = false;
				// The cursor runs 0 to 5 and is shared with the item ring, so cursor 4 picks
				// weapon slot 1.
				actor.weapon_type = actor.weapons[index_select % 3];
			}
		}
		
		// For 8 frames after a warp, input is ignored while has_moved() keeps the stored tile cell
		// current.
		if(wait_move > 0){
			wait_move--;
			has_moved();
			held = true;
		}
		if(wait_damage > 0)wait_damage--;
		
		if(wait_select > 0)wait_select--;
		// The open handlers below set wait_select after this check, so a ring opened this frame
		// stays open for 64 frames unless it is cycled again.
		if(wait_select == 0){
			selectItem = false;
			selectWeapon = false;
		}
		
		// Eject player:
		if (eject_time > 0) {
			eject_time--;
			
			// The offset is truncated to whole pixels, so power 4 at angle 0 moves 4 pixels along
			// x and 0 along y. A blocked step is skipped, not shortened.
			int x_offset = (int) (Math.cos(eject_dir) * eject_power);
			int y_offset = (int) (Math.sin(eject_dir) * eject_power);
			if (passable(x_offset, y_offset)){
				this.x += x_offset;
				this.y += y_offset;
			}
			held = true;
		}
		
		if(held)return;
		
		
		// True only on the frame the player enters a new tile cell. Standing on a stair tile, or
		// arriving on one by warp, does not trigger the stairs.
		has_moved = has_moved();
		if(wait_fall > 0){
			
			wait_fall--;
			if(wait_fall == 0){
				actor.damage(4);
				warpTo(screenMap.getRoom().start_x, screenMap.getRoom().start_y);
			}
			
		return;	
		}
		
		if(tileUnder() == 19 && has_moved){
			
			if(screenMap != null)
			if(ScreenMap.floor > 0){
				screenMap.goToFloor(ScreenMap.floor - 1, 1);
				}
				else{
					screenMap.gameTower.inScreenMap = 2;
					screenMap.gameTower.changeScreen(screenMap.gameTower.worldMap);
					}
			
			
			}
			else if(tileUnder() == 20 && has_moved){
				if(screenMap != null)
				if(ScreenMap.floor+1 >= ScreenMap.dungeons.get(ScreenMap.donjon_id).size()){
					screenMap.newFloor(true);}
					else screenMap.goToFloor(ScreenMap.floor+1, 0);
				
					}
		
		
		// While falling, update() returns before reaching this line, so the 12-frame fall starts
		// only once.
		if(tileUnder() >= 37 && tileUnder() <= 40){
			weapon = null;
			wait_fall = 12;
			SoundD s = new SoundD("sound/Sound/Oracle_Link_Fall.mp3");
			s.play();
		}
		
		for(GameObject o:screenMap.getRoom().objects){
			
			if(o.hitbox() != null)
			if(handbox().overlaps(o.hitbox())){
				
				if(o instanceof GameKey){
					
					SoundD s = new SoundD("sound/Sound/Oracle_Fanfare_Item.mp3");
					s.play();
					
					if(((GameKey)o).type == 0){
						big_key = true;
						if(screenMap.getRoom().items_type.contains(Room.RoomItem.BIGKEY))screenMap.getRoom().items_type.remove(Room.RoomItem.BIGKEY);
					}
					else{
						little_key++;
						if(screenMap.getRoom().items_type.contains(Room.RoomItem.KEY))screenMap.getRoom().items_type.remove(Room.RoomItem.KEY);
					}
					
					o.erase();
					
				}else

				if(o instanceof GameChest){
					
					((GameChest)o).open();
					
				} else

				if(o instanceof GameDoor){
					
					// Door type 2 uses up a small key and type 3 the big key. The neighbour room
					// on the door's side (2 down, 4 left, 6 right, 8 up) becomes OPEN or END.
					// Without the key nothing happens.
					if(((GameDoor)o).type() == 2 && little_key > 0){
						little_key--;
						o.erase();
						
						if(((GameDoor)o).direction() == 2)screenMap.getRoom().d_room.type = Room.RoomState.OPEN;
						else if(((GameDoor)o).direction() == 4)screenMap.getRoom().l_room.type = Room.RoomState.OPEN;
						else if(((GameDoor)o).direction() == 6)screenMap.getRoom().r_room.type = Room.RoomState.OPEN;
						else if(((GameDoor)o).direction() == 8)screenMap.getRoom().u_room.type = Room.RoomState.OPEN;
						} else
						if(((GameDoor)o).type() == 3 && this.big_key){
							big_key = false;
							o.erase();
							if(((GameDoor)o).direction() == 2)screenMap.getRoom().d_room.type = Room.RoomState.END;
							else if(((GameDoor)o).direction() == 4)screenMap.getRoom().l_room.type = Room.RoomState.END;
							else if(((GameDoor)o).direction() == 6)screenMap.getRoom().r_room.type = Room.RoomState.END;
							else if(((GameDoor)o).direction() == 8)screenMap.getRoom().u_room.type = Room.RoomState.END;
							
					}
										
				}
				
				
			}
			
			
		}
		
		
		// A melee swing is cleared when the timer passes 1. Projectiles and weapon type 5 are kept
		// until they erase themselves.
		if(wait_attack == 1 && !(weapon instanceof GameProjectile) && (weapon == null || weapon.type != 5)){
			wait_attack--;
			weapon = null;
		}else
		
		if(wait_attack > recovery())
			wait_attack--;
		if(wait_item > 0)
			wait_item--;
		
		if(use_magic)return;
		
		
		actor.update_statuts();

		if(InputManager.keyTrigger(InputManager.Key_B) && wait_item == 0 && !selectItem){
			Stack s = actor.shortCut;
			
			if(s != null){
				if(s.item != null){
					if(s.size > 0){
						item_shortcut = items.getSprite(s.item.icon_index_x, s.item.icon_index_y);
						
						s.item.use_item(screenMap, this, s);
						wait_item = 16;
						if(s.size == 0)actor.shortCut = null;
					}
				}
			}

			}
			
		if(InputManager.keyTrigger(InputManager.Key_X) && !selectItem){
			selectItem = true;
			selectWeapon = false;
			wait_select = 64;
		}
		if(InputManager.keyTrigger(InputManager.Key_Y) && !selectWeapon){
			selectWeapon = true;
			selectItem = false;
			wait_select = 64;
		}
		
		
		// An attack also needs no live weapon, so a thrown boomerang blocks attacks until it
		// returns. Weapon type 3 throws a boomerang, 4 fires an arrow, and any other type swings
		// the melee weapon.
		if(InputManager.keyTrigger(InputManager.Key_A) && wait_attack <= recovery() && !selectWeapon){
			if(weapon == null){
			wait_attack = 8;
			
			if(actor.weapon_type == 3)weapon = new GameProjectile(dungeon, this, screenMap, 0);
			else if(actor.weapon_type == 4)weapon = new GameProjectile(dungeon, this, screenMap, 1);
			else 
			weapon = new GameWeaponPlayer(dungeon, this, screenMap);
			}
			
		}
		
		
		// If a full 2-pixel step is blocked, the loop moves one pixel at a time, so the player
		// ends flush against the wall. When both axes move, the vertical direction wins.
		if(InputManager.keyPress(InputManager.Key_Left,false) && can_move()){
			stay = false;
			direction = 4;
			move_wait++;
			if(!passable(-movespeed(), 0)){
				for(int i = 0; i < movespeed(); i++)if(passable(-1, 0))x-=1;
				}
				else x -= movespeed();
			}else
			if(InputManager.keyPress(InputManager.Key_Right,false) && can_move()){
				stay = false;
				direction = 6;
				move_wait++;
				if(!passable(movespeed(), 0)){
					for(int i = 0; i < movespeed(); i++)if(passable(1, 0))x+=1;
					}
					else x += movespeed();
				}
		
		if(InputManager.keyPress(InputManager.Key_Down,false) && can_move()){
			if(stay)move_wait++;
			stay = false;
			direction = 2;
			if(!passable(0, -movespeed())){
				for(int i = 0; i < movespeed(); i++)if(passable(0, -1))y-=1;
				}
				else y -= movespeed();
			}else
			if(InputManager.keyPress(InputManager.Key_Up,false) && can_move()){
				if(stay)move_wait++;
				stay = false;
				direction = 8;
				if(!passable(0, movespeed())){
					for(int i = 0; i < movespeed(); i++)if(passable(0, 1))y+=1;
				}else y += movespeed();
			}
		
		if(stay)move_wait = 0;
	}
	
	/**
	 * The angle runs from o's hitbox corner to this hitbox corner, which pushes the player away
	 * from o. Cancelling the attack here stops a swing from carrying on through the knockback.
	 */
	public void eject(int power, int time, GameObject o) {

		double a = Math.atan2(this.hitbox().y - o.hitbox().y, this.hitbox().x - o.hitbox().x);

		eject_power = power;
		eject_time = time;
		eject_dir = a;
		wait_attack = 0;
		weapon = null;
		
	}
	
	/**
	 * After a swing sets 8, the timer counts down to this floor. A basic weapon waits 12 update
	 * steps before the next attack, and weapon type 1 waits 20.
	 */
	private int recovery(){
		
		int i = -4; // basic
		
		if(actor.weapon_type == 1)
			i = - 12;
		else if (actor.weapon_type == 2)
			i = - 8;
		
		
		return i;
		
	}
	
	public int wait_statuts;
	public static int statuts = 0;

	/**
	 * The sprite row is direction / 2 - 1, so directions 2, 4, 6 and 8 map to rows 0 to 3. The
	 * fall and casting poses override the attack and walk poses.
	 */
	public void render(Graphics g){
		
		if (!actor.statuts.isEmpty()){
			wait_statuts++;
			if (wait_statuts > 45){
				wait_statuts = 0; statuts++;
				if (statuts >= actor.statuts.size())
					statuts = 0; 
			}
		}

		
		if(wait_attack > 0){
			if(wait_attack() == 0)
				texture = sprites.getSprite(2, direction / 2 - 1);
				else
					texture = sprites.getSprite(3, direction / 2 - 1);	
		}else
			
			if(weapon != null){
				if(weapon.type == 5){
					texture = sprites.getSprite(3, direction / 2 - 1);	
				}else
			texture = sprites.getSprite(move_wait / 4  % 2, direction / 2 - 1);
			}else			
			texture = sprites.getSprite(move_wait / 4  % 2, direction / 2 - 1);
		
		if(wait_fall > 0){
			// wait_fall 12 shows column 0, 11 to 8 show column 1, 7 to 4 show column 2, and 3 to 1
			// show column 3.
			texture = sprites.getSprite(3 - wait_fall / 4, 4);	
		}
		
		if(use_magic){
			texture = sprites.getSprite(3, direction / 2 - 1);
		}
		
		Color c = new Color(1,1,1,1);
		
		// RENDER EFFECT OF ACTIVE STATUT SPELL
		for (int i = 0; i < 256; i++)
		if (actor.statuts_wait2[i] < 5 && actor.statuts.contains(i)){
			if (i == 0) c = new Color (1,0.5f,0.5f,1);
				else if (i == 1) c = new Color (0.3f,0.3f,1,1);
				else if (i == 2) c = new Color (0.5f,1,0.5f,1);
				else if (i == 3) c = new Color (0.5f,0.5f,0.5f,1);
		}
		
		// With wait_damage at 32, the sprite shows for 2 frames and hides for 2. The x - 8 centres
		// the 16-pixel sprite on x.
		if(this.wait_damage / 2 % 2 == 0)g.drawImage(texture, x-8, y, c);
		
		if(wait_item > 0){
			texture = sprites.getSprite(0, 5);
			
			
			if(item_shortcut != null)
				g.drawImage(item_shortcut, x-8, y+14);
		}

		if(weapon != null)weapon.render(g);
		
		if(selectItem){

			for(int i = 0; i < 6; i++){
				if(actor.shortCutStack[i] != null){
					if(actor.shortCutStack[i].item != null){
						if(actor.shortCutStack[i].size > 0){
							
							int d = 60;
														
							// The six slots sit 60 degrees apart on a 16-pixel circle. For i =
							// index_select the angle is 60*2 - 30 = 90, which puts the selected
							// slot straight above.
							int dx = (int) (x + Math.cos(Math.toRadians(d*(i-index_select+2)-30))*16);
							int dy = (int) (y + Math.sin(Math.toRadians(d*(i-index_select+2)-30))*16);
							
							int i_x = actor.shortCutStack[i].item.icon_index_x;
							int i_y = actor.shortCutStack[i].item.icon_index_y;
							
							if(i == index_select){
								g.drawImage(items.getSprite(i_x, i_y), dx-8-8, dy-8,32,32);	
								}else
								g.drawImage(items.getSprite(i_x, i_y), dx-8, dy,0.5f);
							
							if (actor.shortCutStack[i].item.maxStack > 1){
							if(i == index_select){
								g.draw_number_white(dx-8-8, dy-8, actor.shortCutStack[i].size,1, false);	
								}else
								g.draw_number_white(dx-8, dy, actor.shortCutStack[i].size,1, false);}
							
						}
					}
				}
			}
			
		}
		
		if(selectWeapon){

			for(int i = 0; i < 3; i++){

				int d = 120;
				int a = -90;
						
				// Subtracting a = -90 adds 90 degrees. Cursor 4 with i = 1 gives 120*(-3) + 90 =
				// -270, the same direction as 90, so the selected slot is on top.
				int dx = (int) (x + Math.cos(Math.toRadians(d*(i-index_select)-a))*16);
				int dy = (int) (y + Math.sin(Math.toRadians(d*(i-index_select)-a))*16);
				
				int i_x = 0;
				int i_y = 2;
				
				if(actor.weapons[i] == 1){i_x = 1;}
				if(actor.weapons[i] == 2){i_x = 2;}
				if(actor.weapons[i] == 3){i_x = 6;}
				if(actor.weapons[i] == 4){i_x = 4;}
				if(actor.weapons[i] == 5){i_x = 7;}
				
				if(i == index_select % 3){
					g.drawImage(items.getSprite(i_x, i_y), dx-8-8, dy-8,32,32);	
					}else
					g.drawImage(items.getSprite(i_x, i_y), dx-8, dy,0.5f);
				
			}
			
		}
		
	}
	
	/**
	 * The tile cell is x / 16 and (y + 4) / 16, so x 40, y 28 is cell (2, 2). The method reports
	 * true and stores the cell only when the cell changes.
	 */
	public boolean has_moved(){
		if(old_x == (int) (x / 16) && old_y == (int)((y+4) / 16))return false;
		else {old_x = (int) (x / 16); old_y = (int)((y+4) / 16);
		return true;}
	}
	
	public boolean passable(int sx, int sy){
		
	boolean b = super.passable(sx, sy);
		
	if(InputManager.keyPress(InputManager.Debug_CTRL))
		b = true;
	
	
	return b;	
	}
	
	public boolean can_move(){
		boolean b;
		
		b = wait_attack <= 0 
				&& wait_item == 0 
				&& !use_magic
				&& stop_move == 0;
		
		if(weapon != null){
			if(weapon.type == 5)
				b = false;
		}
		
		return b;
	}
	
	public Rectangle hitbox(){
		return new Rectangle(x-4, y+1, 8, 9);
	}
	/**
	 * The box is 9 by 9, moved 8 pixels the way the player faces, or 12 when facing up.
	 */
	public Rectangle handbox(){
		Rectangle r = new Rectangle(x-4, y, 9, 9);
		
		if(direction == 2)r.y -= 8;
		else 
		if(direction == 4)r.x -= 8;
		else 
		if(direction == 6)r.x += 8;
		else 
		if(direction == 8)r.y += 12;
		
		return r;
	}
	
	
	public void renderDebug(Graphics g) {
		
	}
	
	private int movespeed(){
		return 2;
	}
	
	/**
	 * The stored cell is reset and then recorded again, so the arrival tile does not count as a
	 * step onto stairs. After that, input is frozen for 8 frames.
	 */
	public void warpTo(int x, int y, Dungeon donjon){
		this.dungeon = donjon;
		this.x = x;
		this.y = y;
		old_x = -1;
		old_y = -1;
		has_moved();	
		wait_move = 8;
	}
	
	public void warpTo(int x, int y){
		this.x = x;
		this.y = y;
		old_x = -1;
		old_y = -1;
		has_moved();		
		wait_move = 8;
	}
	public boolean passable(){
		return true;
	}

}
