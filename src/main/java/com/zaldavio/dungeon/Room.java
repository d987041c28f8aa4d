/*
 * Builds one room of a grid dungeon and the tile layout and objects inside it. The constructor
 * records the room in the dungeon and grows new neighbours depth-first through create_room,
 * linking each pair both ways; this uses shared dungeon counters (chain, old_dir, max_id) and a
 * Random seeded per room. make_room then fills tile_id with walls, doors, item objects and PNG
 * masks, using item_pos so masks keep clear of doorways and items. end_room settles hole edges and
 * floor variants, and enter prepares doors and spawns every object.
 */
package com.zaldavio.dungeon;

import com.TalroNor.game.ScreenMap;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.zaldavio.items.Item;
import com.zaldavio.items.Items;
import com.zaldavio.objects.GameBreakable;
import com.zaldavio.objects.GameChest;
import com.zaldavio.objects.GameDoor;
import com.zaldavio.objects.GameEnemy;
import com.zaldavio.objects.GameKey;
import com.zaldavio.objects.GameObject;
import com.zaldavio.objects.GameShopKeeper;
import com.zaldavio.objects.boss.GameBoss;
import com.zaldavio.rpg.Enemy_List;

import java.util.ArrayList;
import java.util.Random;

public class Room {

	public enum RoomState{
		OPEN,BOMB,KEY,BIGKEY,START,LOCK,END
	}
	public enum RoomItem{
		KEY,BIGKEY,SHOP,SBOSS,BONUS,MAP,BOUSSOLE
	}
	/**
	 * Seeded from this room's seed in the constructor. Every layout choice draws from it in a
	 * fixed order, so adding or moving a draw changes every later choice in the room.
	 */
	public Random rand;
	public Dungeon dungeon;
	public int id;
	public int x,y;
	/**
	 * Set in pairs by create_room. Null means no room on that side, and make_room, make_door and
	 * enter all branch on it.
	 */
	public Room l_room,r_room,u_room,d_room;
	/**
	 * Indexed [x][y], with y = 0 at the bottom (load_mask flips image rows). make_room writes the
	 * border at x 0 and 14 and y 0 and 10. 4 is plain floor, which later steps test before they
	 * write, and -1 marks a cell held by an object.
	 */
	public int tile_id[][]=new int [ScreenMap.WIDTH][ScreenMap.HEIGHT];
	public RoomState type=RoomState.OPEN;
	private long seed;
	public ArrayList<RoomItem> items_type=new ArrayList<RoomItem>();
	public ArrayList<GameObject> objects=new ArrayList<GameObject>();
	public int mask_top,mask_bot;
	public int start_x,start_y;
	public ArrayList<Room> child=new ArrayList<Room>();
	public Room parent;
	public int nbr_monstre;
	public ScreenMap screenMap;
	/**
	 * Set by the SBOSS branch of make_room to 2, 5 or 10.
	 */
	private int boss_id;
	
	/**
	 * A null dungeon returns at once, leaving a bare room with no links. The room registers itself
	 * in dungeon.rooms before it grows children, so dungeon.exist already sees its cell as taken
	 * and no child can be built on it.
	 */
	public Room(Dungeon dungeon,int x,int y,long seed,Room r){
		if (dungeon==null)
			return;
		screenMap=dungeon.screenMap;
		parent=r;
		this.seed=seed;
		this.dungeon=dungeon;
		this.x=x;this.y=y;
		dungeon.rooms[x][y]=this;
		dungeon.list.add(this);
		this.id=dungeon.new_id();
		rand=new Random(seed);
		// Wants m = 1 to 3 children, with at most 100 attempts so that a boxed-in room cannot loop
		// forever.
		int m=rand.nextInt(3)+1;
		int l=100;
		// Grows only while dungeon.max_id is at most 5. Each child runs its own constructor inside
		// this loop, so whole branches are built before the next sibling.
		if(dungeon.max_id<=5){
			while(m!=0 && l>0){
				l--;
				boolean b=create_room();
				if(b){
					m--;
				}
			}
		}
	}
	/**
	 * Picks a direction (0 left, 1 right, 2 up, 3 down), tries to add a neighbour there, and
	 * returns true only if a room was made.
	 */
	public boolean create_room(){
		boolean b=false;
		int r=rand.nextInt(100)%4;
		// Same axis as the previous step: chain grows, and the direction is flipped unless
		// nextInt(chain) gives 0. For example, with chain 3 the flip happens two times in three,
		// so long straight runs get rarer. An axis change resets chain to 0.
		if(dungeon.old_dir%2==r%2){
			dungeon.chain++;
			int ra=rand.nextInt(dungeon.chain);
			if(ra==0){
			}else{
				r=(r+2)%4;
			}
		}else{
			dungeon.chain=0;
		}
		// Stored even when the target cell is later rejected.
		dungeon.old_dir=r;
			Room current=this;
			int x1=current.x,y1=current.y;
			if (r==0){
				x1--;
			}else if(r==1){
				x1++;
			}else if(r==2){
				y1--;
			}else{
				y1++;
			}
			// The cell must be inside the SIZE grid and still free. The child's constructor, with
			// its own subtree, finishes before it is added to child and before the links are set.
			if(x1>=0 && x1<Dungeon.SIZE && y1>=0 && y1<Dungeon.SIZE && !(dungeon.exist(x1,y1))){
				b=true;
			Room room=new Room(dungeon,x1,y1,dungeon.new_seed(),this);
			child.add(room);
			if(r==0){
				current.l_room=room;
				room.r_room=current;
			}else if(r==1){
				current.r_room=room;
				room.l_room=current;
			}else if(r==2){
				current.u_room=room;
				room.d_room=current;
			}else{
				current.d_room=room;
				room.u_room=current;
			}
		}
		return b;
	}


	/**
	 * Counts linked sides, from 0 to 4.
	 */
	public int link(){
		int i=0;
		if (r_room!=null)
			i++;
		if (l_room!=null)
			i++;
		if (d_room!=null)
			i++;
		if (u_room!=null)
			i++;
		return i;
	}

	/**
	 * Lays out the border (corners 6, 8, 0, 2, edges 3, 5, 7, 1, floor 4) cell by cell. make_door
	 * runs right after each cell so door tiles overwrite the wall.
	 */
	public void make_room() {
		for (int x=0;x<ScreenMap.WIDTH;x++){
			for(int y=0;y<ScreenMap.HEIGHT;y++){
					if (x==0){
						if(y==0){
							tile_id[x][y]=6;
						}else if(y==10){
							tile_id[x][y]=0;
						}else{
							tile_id[x][y]=3;
						}
					}else if (x==14){
						if(y==0){
							tile_id[x][y]=8;
						}else if(y==10){
							tile_id[x][y]=2;
						}else{
							tile_id[x][y]=5;
						}
					}else{
						if(y==0){
							tile_id[x][y]=7;
						}else if(y==10){
							tile_id[x][y]=1;
						}else{
							tile_id[x][y]=4;
						}
					}
					make_door(x,y);
			}
		}
		boolean b=false;
		GameObject o=null;
		int j=100;
		// Slots laid out like a numeric keypad: 8 top, 2 bottom, 4 left, 6 right, 5 centre. A true
		// slot is occupied, and both mask methods refuse layouts that would cover it.
		boolean item_pos[]=new boolean[10];
		boolean already=false;
		// A shop room gets a fixed top mask, a keeper at (7,6) and counter tiles 42 to 44 on row
		// 5. already = true then skips the random masks and enemies.
		if(items_type.contains(RoomItem.SHOP)){
			item_pos[5]=true;
			b=false;
			this.load_mask("top/1");
			mask_top=0;
			int xo=7,yo=6;
			int ra=rand.nextInt(Items.size);
			Item item=Items.get(ra);
			o=new GameShopKeeper(xo*16,yo*16,1,dungeon,screenMap,item);
			tile_id[xo][yo]=-1;
			objects.add(o);
			xo=7;yo=5;
			tile_id[xo-1][yo]=42;
			tile_id[xo][yo]=43;
			tile_id[xo+1][yo]=44;
			already=true;
		}else if(items_type.contains(RoomItem.SBOSS) && type!=RoomState.START){
			int i=rand.nextInt(3)+1;
			if(boss_id==10){
				i=4;
			}
			if(i!=0 && this.mask(i,item_pos)){
				b=false;
				this.load_mask("boss/"+i);
				mask_top=i;
			}
			already=true;
		}
		// Each item gets up to 100 tries. A try picks a side with no neighbour (or the centre when
		// all four are linked), moves the spot by -1 to 1 on each axis, and keeps it only if it is
		// a floor tile. A try whose side is linked lands off the grid or on a corner and fails. If
		// every try fails, the item gets no object.
		for(int i=0;i<items_type.size();i++){
			b=true;
			o=null;
			int xo=-1,yo=-1;
			j=100;
			while(b && j>0){
				xo=-1;yo=-1;
				j--;
				int r=rand.nextInt(4);
				if(r==0 && l_room==null){
					xo=1;yo=5;
				}else if(r==1 && r_room==null){
					xo=14;yo=5;
				}else if(r==2 && u_room==null){
					xo=7;yo=10;
				}else if(r==3 && d_room==null){
					xo=7;yo=1;
				}else if(d_room!=null && u_room!=null && r_room!=null && l_room!=null){
					xo=7;yo=5;
				}
				if(xo>=-1 && yo>=-1){
					xo=xo+rand.nextInt(3)-1;yo=yo+rand.nextInt(3)-1;
					if(exist(xo,yo) && tile_id[xo][yo]==4){
						// A big key always moves to the centre, and r = 4 marks slot 5.
						if(items_type.get(i)==RoomItem.BIGKEY){
							xo=7;yo=5;r=4;
							item_pos[5]=true;
							o=new GameKey(xo*16,yo*16,0,dungeon,screenMap);
							tile_id[xo][yo]=11;
						}else if(items_type.get(i)==RoomItem.KEY && !items_type.contains(RoomItem.SBOSS)){
							o=new GameKey(xo*16,yo*16,1,dungeon,screenMap);
							tile_id[xo][yo]=11;
						}else if(items_type.get(i)==RoomItem.BONUS){
							// One time in three t is 0 and the chest holds 1, 5 or 20. Otherwise
							// it holds a random item from 1 to Items.size-1.
							int t=rand.nextInt(3);
							int id=0;
							if(t==0){
								int ra=rand.nextInt(3);
								if(ra==0){id=1;}
								else if(ra==1){id=5;}
								else{id=20;}
							}else{
								id=rand.nextInt(Items.size-1)+1;
							}
							o=new GameChest(xo*16,yo*16,t,dungeon,id,screenMap);
							tile_id[xo][yo]=14;
						}else if(items_type.get(i)==RoomItem.BOUSSOLE){
							o=new GameChest(xo*16,yo*16,11,dungeon,0,screenMap);
							tile_id[xo][yo]=14;
						}else if(items_type.get(i)==RoomItem.MAP){
							o=new GameChest(xo*16,yo*16,10,dungeon,0,screenMap);
							tile_id[xo][yo]=14;
						}else if(items_type.get(i)==RoomItem.SBOSS){
							nbr_monstre++;
							xo=7;yo=5;
							int k=5;
							// Two separate draws: below 0.33 gives 2, otherwise a second draw
							// below 0.66 gives 10, otherwise 5. That is about 33%, 44% and 23%.
							if(rand.nextFloat()<0.33){
								k=2;
							}else if(rand.nextFloat()<0.66){
								k=10;
							}
							boss_id=k;
							GameBoss e=new GameBoss(dungeon,(xo+1)*16-8,yo*16,screenMap,k);
							tile_id[xo][yo]=-1;
							objects.add(e);
							item_pos[5]=true;
							if(type!=RoomState.BIGKEY)
								this.type=RoomState.LOCK;
						}
						// Marks the side or centre used by this item so the masks avoid it.
						b=false;
						if(r==0){
							item_pos[4]=true;
						}else if(r==1){
							item_pos[6]=true;
						}else if(r==2){
							item_pos[8]=true;
						}else if(r==3){
							item_pos[2]=true;
						}else{
							item_pos[5]=true;
						}
					}
				}
			}
			// o is the object made for this item, if any; the shopkeeper and the boss are added
			// where they are made.
			if(o!=null)
				objects.add(o);
		}
		// Linked sides are marked too, so no mask blocks a doorway.
		if (l_room!=null){
			item_pos[4]=true;
		}
		if (r_room!=null){
			item_pos[6]=true;
		}
		if (u_room!=null){
			item_pos[8]=true;
		}
		if (d_room!=null){
			item_pos[2]=true;
		}
		if(type==RoomState.START){
			item_pos[5]=true;
			tile_id[7][5]=19;
		}
		if(!already){
			b=true;
			// Draws top masks 1 to 21 until mask accepts one. Indices such as 1 or 2 pass every
			// test, so the loop ends.
			if(type!=RoomState.START && type!=RoomState.BIGKEY){
				while(b){
					int ra=rand.nextInt(22);
					if(ra!=0 && this.mask(ra,item_pos)){
						b=false;
						this.load_mask("top/"+ra);
						mask_top=ra;
					}
				}
			}
			if(!items_type.contains(RoomItem.BIGKEY)){
				b=true;
				// Bottom masks 4 to 10. Indices 4 to 6 are never rejected, so the loop ends.
				while(b){
					int ra=rand.nextInt(8);
					if(ra!=0 && this.mask(ra+3,mask_top,item_pos)){
						b=false;
						this.load_mask("bot/"+(ra+3));
						mask_bot=ra+3;
					}
				}
			}else{
				// nextInt(1) is always 0, so this always loads bot/1, and mask_bot is left
				// unchanged.
				int ra=rand.nextInt(1)+1;
					this.load_mask("bot/"+ra);
			}
			if(type==RoomState.BIGKEY || type==RoomState.START){
				return;
			}
			// A 75% chance of 3 to 7 enemies, each on a random interior floor cell (x 1 to 13, y 1
			// to 9) drawn from enemy list 0. Each enemy is redrawn until it lands on floor.
			b=(rand.nextFloat()<=0.75);
			if(b){
				int ra=rand.nextInt(5)+3;
				for(int i=0;i<ra;i++){
					int xo=-1,yo=-1;
					b=true;
					while(b){
						xo=rand.nextInt(13)+1;
						yo=rand.nextInt(9)+1;
						if(tile_id[xo][yo]==4){
							int f=0;
							int raa=rand.nextInt(Enemy_List.getList(f).size());
							int id_e=Enemy_List.getList(f).get(raa);
							GameEnemy e=new GameEnemy(dungeon,(xo+1)*16-8,yo*16,id_e,screenMap);
							tile_id[xo][yo]=-1;
							objects.add(e);
							b=false;
							nbr_monstre++;
						}
					}
				}
			}
		}
	}
	/**
	 * Bottom-mask check: 8, 9, 10 and 7 are refused when the bottom, left, right or top slot is
	 * taken, and 3 is refused under top mask 10.
	 */
	private boolean mask(int ra,int mt,boolean item_pos[]) {
		if(mt==10 && ra==3){
			return false;
		}
		if(item_pos[2]){
			if(ra==8)
				return false;
		}
		if(item_pos[4]){
			if(ra==9)
				return false;
		}
		if(item_pos[6]){
			if(ra==10)
				return false;
		}
		if(item_pos[8]){
			if(ra==7)
				return false;
		}
			return true;
	}
	
	/**
	 * Top-mask check: each listed index is refused when a keypad slot it would cover is taken. For
	 * example, 17 needs both top and bottom free, and 3 and 7 to 11 need the centre free. Unlisted
	 * indices always pass.
	 */
	public boolean mask(int tile,boolean item_pos[]){
		if(tile==14 && item_pos[2]==true)
			return false;
		if(tile==15 && item_pos[4]==true)
			return false;
		if(tile==16 && item_pos[6]==true)
			return false;
		if(tile==13 && item_pos[8]==true)
			return false;
		if(tile==17 && (item_pos[8]==true || item_pos[2]==true))
			return false;
		if(tile==18 && (item_pos[8]==true || item_pos[4]==true))
			return false;
		if(tile==19 && (item_pos[8]==true || item_pos[6]==true))
			return false;
		if(tile==20 && (item_pos[4]==true || item_pos[6]==true))
			return false;
		if(tile==21 && (item_pos[6]==true || item_pos[2]==true))
			return false;
		if(tile==22 && (item_pos[4]==true || item_pos[2]==true))
			return false;
		if(tile==9 && (item_pos[8]==true || item_pos[2]==true))
			return false;
		if((tile==3 || (tile>=7 && tile<=11)) && item_pos[5]==true)
			return false;
		return true;
		
	}
	
	/**
	 * Image row j maps to tile y = height-1-j, so the top of the image is the highest y. Only
	 * floor cells (4) change: block colour becomes 32, hole becomes 37, and herb becomes a
	 * breakable object with the cell set to -1. The Pixmap is disposed because libGDX keeps its
	 * pixels in native memory.
	 */
	private void load_mask(String path) {
		FileHandle f=Gdx.files.internal("graphics/mask/"+path+".png");
		Pixmap p=new Pixmap(f);
		int block=0xF8C030FF;
		int hole=0x000000FF;
		int herb=0x10AD42FF;
		for(int x=0;x<p.getWidth();x++){
			for(int j=0;j<p.getHeight();j++){
				int y=p.getHeight()-j-1;
				if(p.getPixel(x, j)==block){
					if(tile_id[x][y]==4)
						tile_id[x][y]=32;
				}else if(p.getPixel(x, j)==hole){
					if(tile_id[x][y]==4)
						tile_id[x][y]=37;
				}else if(p.getPixel(x, j)==herb){
					if(tile_id[x][y]==4){
						GameBreakable h;
						h=new GameBreakable(dungeon, x*16,y*16, 0,screenMap);
						objects.add(h);
						tile_id[x][y]=-1;
					}
				}
			}
		}
		p.dispose();
	}
	
	/**
	 * Scans each column upward, so the cell below is already converted, which is why 37 to 40 are
	 * tested below. A lone hole becomes 39, a top end becomes 38 and a bottom end becomes 40.
	 * Floor and object cells then become 25 if r <= 10 (11 in 100), otherwise 4.
	 */
	public void end_room(){
		for(int x=0;x<ScreenMap.WIDTH;x++){
			for(int y=0;y<ScreenMap.HEIGHT;y++){
				if(tile_id[x][y]==37){
					if(tile_id[x][y+1]!=37 && !((tile_id[x][y-1]>=37 && tile_id[x][y-1]<=40))){
						tile_id[x][y]=39;
					}else if (tile_id[x][y+1]!=37){
						tile_id[x][y]=38;
					}else if(!((tile_id[x][y-1]>=37 && tile_id[x][y-1]<=40))){
						tile_id[x][y]=40;
					}
				}
				if(tile_id[x][y]==4 || tile_id[x][y]<0){
					int r=rand.nextInt(100);
					if(r<=10){
						tile_id[x][y]=25;
					}else{
						tile_id[x][y]=4;
					}
				}
			}
		}
	}

	/**
	 * Called for one cell at a time, so each test matches at most one cell. BOMB rooms get door
	 * tiles only. Other rooms get a tile and a door object toward a BOMB neighbour. Any other
	 * neighbour gets a floor opening with side tiles, plus a locked door object toward BIGKEY, KEY
	 * or boss rooms when grotte is false.
	 */
	private void make_door(int x,int y){
		if(type==RoomState.BOMB){
			if ((r_room!=null && x==14 && y==5)){
				tile_id[x][y]=16;
			}
			if ((l_room!=null && x==0 && y==5)){
				tile_id[x][y]=18;
			}
			if ((d_room!=null && x==7 && y==0)){
				tile_id[x][y]=17;
			}
			if ((u_room!=null && x==7 && y==10)){
				tile_id[x][y]=15;
			}
		}else{
			if(r_room!=null){
				if(r_room.type==RoomState.BOMB){
					if(x==14 && y==5){
						tile_id[x][y]=16;
						GameDoor d=new GameDoor(x*16,y*16,5,dungeon,screenMap);
						objects.add(d);
					}
				}else{
					if (x==14 && y==5){
						if(dungeon.grotte==false){
							if(r_room.type==RoomState.BIGKEY){
								GameDoor d=new GameDoor(x*16,y*16,28,dungeon,screenMap);
								objects.add(d);
							}else if(r_room.type==RoomState.KEY || r_room.items_type.contains(RoomItem.SBOSS)){
								GameDoor d=new GameDoor(x*16,y*16,22,dungeon,screenMap);
								objects.add(d);
							}
						}
						tile_id[x][y]=4;
					}
						if (x==14 && y==4){
							tile_id[x][y]=9;
						}else if (x==14 && y==6){
							tile_id[x][y]=12;
						}
				}
			}
			if(l_room!=null){
				if(l_room.type==RoomState.BOMB){
					if(x==0 && y==5){
						tile_id[x][y]=18;
						GameDoor d=new GameDoor(x*16,y*16,3,dungeon,screenMap);
						objects.add(d);
					}
				}else{
					if (x==0 && y==5){
						if(dungeon.grotte==false){
							if(l_room.type==RoomState.BIGKEY){
								GameDoor d=new GameDoor(x*16,y*16,30,dungeon,screenMap);
								objects.add(d);
							}else if(l_room.type==RoomState.KEY || l_room.items_type.contains(RoomItem.SBOSS)){
								GameDoor d=new GameDoor(x*16,y*16,24,dungeon,screenMap);
								objects.add(d);
							}
						}
						tile_id[x][y]=4;
					}
						if (x==0 && y==4){
							tile_id[x][y]=10;
						}else if (x==0 && y==6){
							tile_id[x][y]=13;
						}
				}
			}
			if(d_room!=null){
				if(d_room.type==RoomState.BOMB){
					if(x==7 && y==0){
						tile_id[x][y]=17;
						GameDoor d=new GameDoor(x*16,y*16,7,dungeon,screenMap);
						objects.add(d);
					}
				}else{
					if (x==7 && y==0){
						if(dungeon.grotte==false){
							if(d_room.type==RoomState.BIGKEY){
								GameDoor d=new GameDoor(x*16,y*16,29,dungeon,screenMap);
								objects.add(d);
							}else if(d_room.type==RoomState.KEY || d_room.items_type.contains(RoomItem.SBOSS)){
								GameDoor d=new GameDoor(x*16,y*16,23,dungeon,screenMap);
								objects.add(d);
							}
						}
						tile_id[x][y]=4;
					}
						if (x==6 && y==0){
							tile_id[x][y]=10;
						}else if (x==8 && y==0){
							tile_id[x][y]=9;
						}
				}
			}
			if(u_room!=null){
				if(u_room.type==RoomState.BOMB){
					if(x==7 && y==10){
						tile_id[x][y]=15;
						GameDoor d=new GameDoor(x*16,y*16,1,dungeon,screenMap);
						objects.add(d);
					}
				}else{
					if (x==7 && y==10){
						if(dungeon.grotte==false){
							if(u_room.type==RoomState.BIGKEY){
								GameDoor d=new GameDoor(x*16,y*16,27,dungeon,screenMap);
								objects.add(d);
							}else if(u_room.type==RoomState.KEY || u_room.items_type.contains(RoomItem.SBOSS)){
								GameDoor d=new GameDoor(x*16,y*16,21,dungeon,screenMap);
								objects.add(d);
							}
						}
						tile_id[x][y]=4;
					}
						if (x==6 && y==10){
							tile_id[x][y]=13;
						}else if (x==8 && y==10){
							tile_id[x][y]=12;
						}
				}
			}
		}
	}
	
	/**
	 * Bounds check against the room's tile grid.
	 */
	public boolean exist(int xo, int yo) {
		if (xo>=0 && xo<ScreenMap.WIDTH && yo>=0 && yo<ScreenMap.HEIGHT){
			return true;
		}
		return false;
	}
	/**
	 * Erases doors in the room currently shown on screenMap whose side leads to a room that is not
	 * KEY, BIGKEY or boss; the neighbour on that side is read directly. LOCK and END rooms add a
	 * door on every linked side, and then every object is spawned.
	 */
	public void enter() {
		if(dungeon.screenMap.getRoom().objects!=null){
			for(GameObject o:dungeon.screenMap.getRoom().objects){
				if(o instanceof GameDoor){
					if(((GameDoor)o).direction()==2 && !(d_room.type==RoomState.KEY || d_room.type==RoomState.BIGKEY || d_room.items_type.contains(RoomItem.SBOSS))){
						o.erase();
					}else if(((GameDoor)o).direction()==4 && !(l_room.type==RoomState.KEY || l_room.type==RoomState.BIGKEY || l_room.items_type.contains(RoomItem.SBOSS))){
						o.erase();
					}else if(((GameDoor)o).direction()==6 && !(r_room.type==RoomState.KEY || r_room.type==RoomState.BIGKEY || r_room.items_type.contains(RoomItem.SBOSS))){
						o.erase();
					}else if(((GameDoor)o).direction()==8 && !(u_room.type==RoomState.KEY || u_room.type==RoomState.BIGKEY || u_room.items_type.contains(RoomItem.SBOSS))){
						o.erase();
					}
				}
			}
		}
		if(type==RoomState.LOCK || type==RoomState.END){
			if(d_room!=null){
				GameDoor d=new GameDoor(7*16,0,35,dungeon,screenMap);
				objects.add(d);
			}
			if(l_room!=null){
				GameDoor d=new GameDoor(0,5*16,36,dungeon,screenMap);
				objects.add(d);
			}
			if(r_room!=null){
				GameDoor d=new GameDoor(14*16,5*16,34,dungeon,screenMap);
				objects.add(d);
			}
			if(u_room!=null){
				GameDoor d=new GameDoor(7*16,10*16,33,dungeon,screenMap);
				objects.add(d);
			}				
		}
		for(GameObject o:objects){
			o.spawn();
		}
	}
	/**
	 * Counts objects that are GameEnemy instances.
	 */
	public int countMob() {
		int m=0;
		for(GameObject o:objects){
			if(o instanceof GameEnemy){
				m++;
			}
		}
		return m;
	}
	/**
	 * Chest 0 maps to BONUS, 1 to MAP and 2 to BOUSSOLE. ArrayList.remove(Object) drops only the
	 * first match.
	 */
	public void removeChest(int chest){
		if(chest==0 && items_type.contains(RoomItem.BONUS))
			items_type.remove(RoomItem.BONUS);
		if(chest==1 && items_type.contains(RoomItem.MAP))
			items_type.remove(RoomItem.MAP);
		if(chest==2 && items_type.contains(RoomItem.BOUSSOLE))
			items_type.remove(RoomItem.BOUSSOLE);
	}
	
	/**
	 * Floor 4, variant 25, hole tiles 37 to 40, and tiles 19 and 20.
	 */
	public boolean isPassable(int tile) {
		return tile==4 || tile==25 || (tile>=37 && tile<=40) || tile==19 || tile==20;
	}
	
	/**
	 * Converts a pixel point to a tile in the screenMap's current room, offsetting y by 4 px. For
	 * example, (100, 60) gives tile (6, 4). A point off the grid returns 0.
	 */
	public int getTypeId(int x, int y) {
		int i=0;
		if(exist(x/16,(y+4)/16)){
			i=screenMap.getRoom().tile_id[x/16][(y+4)/16];
		}
		return i;
	}
	
	public void addObject(GameObject o){
		objects.add(o);
	}
}
