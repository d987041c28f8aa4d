/*
 * Base class for room entities. It holds position, sprite, knockback and jump state, and the
 * collision logic subclasses share. The move methods try the full step first and fall back to
 * single-pixel steps. Movement is limited by passable, which checks the room's tiles and every
 * blocking object's hitbox, and by noHole, which rejects tile ids 37 to 40. Subclasses supply
 * hitbox, update, render and passable(); compareTo orders underAll objects first.
 */
package com.zaldavio.objects;

import com.TalroNor.game.ScreenMap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.dalnelin.sprites.Graphics;
import com.zaldavio.dungeon.Dungeon;
import com.zaldavio.dungeon.Room;
import com.zaldavio.manager.GraphicsManager;

import java.util.Random;

/**
 * Shared random source; it stays null until newRand is called.
 */
public class GameObject implements Comparable<GameObject>{public static Random rand;
								public float x;
								public float y;
								public Dungeon dungeon;
						 		public TextureRegion texture;
						 		public boolean erase;
						 		/**
						 		 * Direction codes: 2 decreases y, 4 decreases x, 6 increases x and
						 		 * 8 increases y.
						 		 */
						 		public int direction=2;
						 
								/**
								 * Knockback state, written only by eject.
								 */
								public int eject_power;
								public double eject_dir;
								public int eject_time;
						
								public boolean use_magic;
								public Texture shadowTexture;
								public boolean underAll; 
						
								/**
								 * Jump state, advanced by update_jump while jump is true.
								 */
								public int jump_h;
								public boolean jump;
								public int wait_jump;
								public float dest_y;
								public float dest_x;
								public int jump_dy;
								public int old_dy;
								public int d_jump;
								public int distance_jump;
								public int jump_dx;
								public int old_dx;
								public ScreenMap screenMap;

								public GameObject(Dungeon d,ScreenMap s) {
									screenMap = s;
									dungeon=d;
									shadowTexture=GraphicsManager.load("graphics/characters/Shadow.png");
								}
						
								public void moveForward(int m){
									
										// Each direction uses the same pattern as the moveLeft,
										// moveDown, moveUp and moveRight methods, but keeps the
										// current direction instead of setting it.
										if(direction==2){
										 	if(passable(0,-m) && noHole(0,-m)){
										  		y-=m;
										 	}else{
										 		// The fallback tries m single-pixel steps and keeps
										 		// trying after a failed one, so the object advances
										 		// as far as is free, up to m.
										 		for(int i=0;i<m;i++){
										 			if(passable(0,-1) && noHole(0,-1)){
										 				y-=1;
										 			}
										 		}
										 	}
										}else if(direction==4){
										 	if(passable(-m,0) && noHole(-m,0)){
										  		x-=m;
										 	}else{
										 		for(int i=0;i<m;i++){
										 			if(passable(-1,0) && noHole(-1,0)){
										 				x-=1;
										 			}
										 		}
										 	}
										}else if(direction==6){
										 	if(passable(m,0) && noHole(m,0)){
										  		x+=m;
										 	}else{
										 		for(int i=0;i<m;i++){
										 			if(passable(1,0) && noHole(1,0)){
										 				x+=1;
										 			}
										 		}
										 	}
										}else if(direction==8){
										 	if(passable(0,m) && noHole(0,m)){
										  		y+=m;
										 	}else{
										 		for(int i=0;i<m;i++){
										 			if(passable(0,1) && noHole(0,1)){
										 				y+=1;
										 			}
										 		}
										 	}
										}
								}
								
								/**
								 * Sets direction before checking, so the facing changes even when
								 * the move is blocked.
								 */
								public void moveLeft(int m){
										direction=4;
										if(passable(-m,0)&& noHole(-m,0)){
									  		x-=m;
										}else{
											for(int i=0;i<m;i++){
												if(passable(-1,0) && noHole(-1,0)){
													x-=1;
												}
											}
										}
								}
						
								public void moveDown(int m){
										direction=2;
										if(passable(0,-m)&& noHole(0,-m)){
									  		y-=m;
										}else{
											for(int i=0;i<m;i++){
												if(passable(0,-1) && noHole(0,-1)){
													y-=1;
												}
											}
										}
								}
						
								public void moveUp(int m){
										direction=8;
										if(passable(0,m)&& noHole(0,m)){
									  		y+=m;
										}else{
											for(int i=0;i<m;i++){
												if(passable(0,1) && noHole(0,1)){
													y+=1;
												}
											}
										}
								}
						
								public void moveRight(int m){
										direction=6;
										if(passable(m,0)&& noHole(m,0)){
									  		x+=m;
										}else{
											for(int i=0;i<m;i++){
												if(passable(1,0) && noHole(1,0)){
													x+=1;
												}
											}
										}
								}

								
								
								/**
								 * Whether other objects may overlap this one; the default of false
								 * makes every object an obstacle in passable.
								 */
								public boolean passable(){
									return false;
								}
								
								/**
								 * Reads the tile at (x+i, y+j+4) and reports a hole for ids 37 to
								 * 40; off-map points give -1 and count as no hole. For example
								 * x=35 and i=-3 reads column 32/16 = 2.
								 */
								private boolean noHole(int i,int j){
									int id=-1;
									if(exist((x+i)/16,(y+j+4)/16)){
										id=screenMap.getRoom().tile_id[(int)((x+i)/16)][(int)((y+j+4)/16)];
									}
									if(id==-1 || id<37 || id>40){
										return true;
									}else{
										return false;
									}
								}
								
								public void render(Graphics graphics,int sx,int sy){}

								public void render(Graphics g) {
									render(g,0,0);
								}

								public void eject(int h, int d, GameObject o) {
									// The angle points from o to this object, so the knockback
									// pushes away from o.
									double t = Math.atan2(hitbox().y - o.hitbox().y, hitbox().x - o.hitbox().x);
									eject_power = h;
									eject_time = d;
									eject_dir = t;
								}
								
								/**
								 * Returns the tile id under the point 4 px below the object's
								 * origin, or -1 when off the map.
								 */
								public int tileUnder(){
									int i=-1;
									if(exist(x/16,(y+4)/16)){
										i=screenMap.getRoom().tile_id[(int)(x/16)][(int)((y+4)/16)];
									}
									return i;
								}
								

								public boolean contact(Rectangle r,float xo,float yo){
									Rectangle h=hitbox();
									h.x+=xo;
									h.y+=yo;
									return h.overlaps(r);
								}
								
								/**
								 * Compares tile coordinates against ScreenMap.WIDTH and HEIGHT;
								 * callers pass fractional values, which are truncated only when
								 * indexing.
								 */
								public boolean exist(float f,float g){
								 if(f>=0 && f<ScreenMap.WIDTH){
								  if(g>=0 && g<ScreenMap.HEIGHT){
								   return true;
								  }
								 }
								 return false;
								}

								public boolean passable(float xo, float yo) {
									// The cast truncates toward zero, so 1.9 becomes 1 and -0.5
									// becomes 0.
									return passable((int)xo,(int)yo);
								}
								
								/**
								 * Walks every pixel of the shifted hitbox. Any overlap with a
								 * blocking object, any impassable tile, or for non-players any
								 * pixel outside the room makes the result false.
								 */
								public boolean passable(int sx,int sy){
									Room r = screenMap.getRoom();
									boolean b=true;
									Rectangle h=hitbox();
									h.x+=sx;
									h.y+=sy;
									for(int x=(int)h.x;x<h.x+h.width;x++){
										for(int y=(int)h.y;y<h.y+h.height;y++){
											// The object test does not depend on the pixel, so it
											// repeats with the same outcome for each pixel.
											for(GameObject o:r.objects){
												if(o!=this){
													if(!o.passable()){
														if(o.hitbox()!=null){
															if(h.overlaps(o.hitbox())){
																b=false;
															}
														}  
													}
												}
											}
											
											if(r.exist(x/16,y/16)){
												int id=r.tile_id[x/16][y/16];
												if(!isPassable(id)){
													b=false;
												}
											}else{
												if(!(this instanceof GamePlayer)){
													b=false;
												}
											}
										}
									}
									return b;
								}
								
								public boolean isPassable(int i) {
									if(screenMap.getRoom().isPassable(i)){
										return true;
									}
									return false;
								}

								/**
								 * The default is null, and passable skips objects whose hitbox is
								 * null.
								 */
								public Rectangle hitbox(){
									return null;
								}

								public void renderDebug(Graphics graphics) {
								}

								public void erase() {
									erase = true;
								}

								public void update() {
								}
								
								public static void newRand(){
									rand=new Random();
								}
						
						
								public void useMagic(boolean b) {
									use_magic=b;
								}

								/**
								 * Height follows h = 4 * (-0.1 t^2 + d/10 * t). With d_jump 16,
								 * tick 1 gives 6 and tick 15 gives 6, and tick 16 gives 0, which
								 * ends the jump.
								 */
								public void update_jump() {
									if(jump){
										wait_jump++;
										
										int d=d_jump;
										double f=(-0.1*Math.pow(wait_jump,2))+(((double)d/10)*wait_jump);
										jump_h=(int)(f*4);
										// The angle is measured from dest to the object's point
										// offset by 32 and 8, and the object moves along it by
										// subtracting dx and dy.
										double t=Math.atan2(y+8-dest_y,x+32-dest_x);
										int r=distance_jump;
										if(old_dx!=-jump_dx){
											old_dx=jump_dx;
										}
										if(old_dy!=-jump_dy){
											old_dy=jump_dy;
										}
										jump_dx=(int)(r*Math.cos(t))/d_jump;
										jump_dy=(int)(r*Math.sin(t))/d_jump;
										
										int dx=jump_dx;
										int dy=jump_dy;

										// When the horizontal step flips sign from the last one,
										// it is replaced by a unit step toward dest_x, and a
										// vertical flip stops vertical motion.
										if(old_dx==-jump_dx){
											if(x>dest_x){
												dx=1;
											}else if(x<dest_x){
												dx=-1;
											}
										}
										if(old_dy==-jump_dy){
											dy=0;
										}

										if(dx==dest_x){
											dx=0;
										}
										if(dy==dest_y){
											dy=0;
										}
										
										// Each axis moves only when passable allows it, so a
										// blocked jump still finishes its height arc in place.
										if(dx!=0 && passable(-dx,0)){
											x-=dx;
										}
										if(dy!=0 && passable(0,-dy)){
											y-=dy;
										}
										
										if(jump_h<=0){
											jump=false;
										}
									}
								}

								/**
								 * Restarts the arc; update_jump must run each tick while jump is
								 * true for it to advance.
								 */
								public void jump() {
									jump=true;
									jump_h=0;
									wait_jump=0;
								}
								
								public void spawn(){}

								/**
								 * Uses both hitboxes' corners, adds 24 to this object's x and to
								 * the y difference, and truncates the square root to int.
								 */
								public int distance(GameObject o) {
									return (int)Math.sqrt(Math.pow(o.hitbox().x-(hitbox().x+24),2)+Math.pow(o.hitbox().y-hitbox().y+24,2));
								}

								@Override
								public int compareTo(GameObject o) {
									// underAll objects sort before others. Two objects on the
									// same side compare equal, so the sort keeps their order.
									if(o.underAll && !underAll){
										return 1;
									}else if(underAll && !o.underAll){
										return -1;
									}
									return 0;
								}
							}
