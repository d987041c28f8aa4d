/*
 * Generates a seeded dungeon on a 5 by 5 grid. Rooms grow as a tree from a start cell, a deepest
 * room becomes the goal, and locked rooms, keys, sub-bosses, a big key, map, compass and bonuses
 * are spread over that tree. Every draw made in this class comes from one Random seeded in create,
 * so the order of steps decides the layout. The tree helpers walk parent and child links, and
 * create_pixmap can afterwards render the grid and save it as a PNG.
 */
package com.zaldavio.dungeon;

import com.TalroNor.game.ScreenMap;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.zaldavio.dungeon.Room.RoomItem;
import com.zaldavio.dungeon.Room.RoomState;

import java.util.ArrayList;
import java.util.Random;

public class Dungeon {
	public final static int SIZE=5;

	
	public long seed=0;
	
	
	public Room[][] rooms;
	public int max_id=0;
	Random rand;
	public int start_x=2;
	public int start_y=4;

	private boolean[] have_seen;
	private boolean big_key;

	public int [][]links;
	
	public ArrayList<Room> list;
	public ArrayList<Room> bonuses;
	public ArrayList<Room> sBosses;
	private int visit;
	public int chain;
	public int old_dir;
	public int keys;
	public int room_lock;
	public int room_bomb;
	public Room end_room;
	public Room start_room;
	
	public Pixmap pixmap;

	public int virtual_key;

	private int count;
	
	/**
	 * Only the third constructor changes it; when false, create skips shops, locked rooms and
	 * make_room.
	 */
	public boolean test=true;
	public ScreenMap screenMap;
	public boolean [][] visit_map;
	public boolean map;
	public boolean boussole;

	private int max_lock;
	private int nbr_lock=0;

	private int max_keys;

	public boolean has_shop;

	public boolean grotte;
	
	public Dungeon(long f, int x, int y, ScreenMap s){
		screenMap=s;
		create(f, x, y);
		visit_map=new boolean[15][11];
		
	}

	public Dungeon(long f, int x, int y, ScreenMap s, boolean b){
		screenMap=s;
		// Set before create so that create skips the big-key room, make_doors and addKeys.
		grotte=true;
		create(f, x, y);
		visit_map=new boolean[15][11];
		
	}
	
	public Dungeon(long l, int i, int j, boolean b, ScreenMap s) {
		test=b;
		screenMap=s;
		create(l, i, j);
	}

	public void create(long f, int x, int y){
		has_shop=false;
		visit=0;
		seed=f;
		rand=new Random(seed);
		rooms=new Room[SIZE][SIZE];
		list=new ArrayList<>();
		bonuses=new ArrayList<>();
		sBosses=new ArrayList<>();
		links=new int[SIZE][SIZE];
		max_lock=rand.nextInt(2)+1;
		

		
		keys=0;
		room_lock=0;
		room_bomb=0;
		start_x=x;
		start_y=y;

		
		
		Room r=new Room(this, x, y, new_seed(), null);
		start_room=r;
		r.type=RoomState.START;
		rooms[x][y]=r;
		// list was just emptied, so the start room sits at index 0 whether or not it was already
		// added.
		if(!list.contains(r)){
			list.add(r);
			System.out.println("BUGGGG");
		}
		
		// Each pass asks a random room in list to grow; the loop ends once new_id has handed out
		// 20 ids.
		while(max_id<20){
			Room r2=list.get(rand.nextInt(list.size()));
			r2.create_room();
		}

		int max=SIZE*SIZE;
		have_seen=new boolean[max];
		int hmax=0;
		// Keeps the first room with the greatest depth: depths 0,1,2,2 pick the first depth-2
		// room.
		for(Room room:list){
			int h=hauteur(room);
			if(h>hmax){
				hmax=h;
				end_room=room;
			}
		}
		end_room.items_type.add(RoomItem.SBOSS);
		// Cave dungeons keep the goal's type and get no locks, keys, big key or bonuses.
		if(!grotte){
			end_room.type=RoomState.BIGKEY;
			make_doors(list, start_room, end_room);
			addKeys();
		}
		
		set_map();
		
		if(test){
			for(Room room:list){
				// The first nextFloat is drawn for every room, the second only for OPEN rooms with
				// mobs; at most one non-start room gets the shop, and that room is not locked.
				if(rand.nextFloat()<=0.35 && !has_shop && room.type!=RoomState.START){
					has_shop=true;
					room.items_type.add(RoomItem.SHOP);
				}else{

					if(room.type==RoomState.OPEN && room.countMob()>0 && rand.nextFloat()<0.35){
						room.type=RoomState.LOCK;
					}
					
				}
			}

			for(int i=0;i<SIZE;i++){
				for(int j=0;j<SIZE;j++){
					if(rooms[i][j]!=null){
						rooms[i][j].make_room();
					}
				}
			}
		}
		for(int i=0;i<SIZE;i++){
			for(int j=0;j<SIZE;j++){
				if(rooms[j][i]!=null){
					System.out.print(rooms[j][i].id+" ");
				}else{
					System.out.print("X ");
				}
			}System.out.println("");
		}
	}

	/**
	 * Random indices run from 1 to size-2, so the first and last rooms in the list never get the
	 * map or compass. Each loop spins until an open room with no items is found, and is skipped
	 * when there is none.
	 */
	private void set_map() {
		boolean b=free_room();
		
		while(b){
			int r=rand.nextInt(list.size()-2)+1;
			if(list.get(r).items_type.size()==0 && list.get(r).type==RoomState.OPEN){
				b=false;
				list.get(r).items_type.add(RoomItem.MAP);
			}
		}
		b=free_room();
		while(b){
			int r=rand.nextInt(list.size()-2)+1;
			if(list.get(r).items_type.size()==0 && list.get(r).type==RoomState.OPEN){
				b=false;
				list.get(r).items_type.add(RoomItem.BOUSSOLE);
			}
		}
	}

	/**
	 * Uses the same index range 1..size-2 that set_map draws from, so its loops only start when
	 * they can end; needs at least two rooms.
	 */
	private boolean free_room() {
		return list.subList(1, list.size()-1).stream().anyMatch(r -> r.items_type.size()==0 && r.type==RoomState.OPEN);
	}

	/**
	 * For each locked room, compares locks and key items outside its subtree; when they match (say
	 * 1 and 1), the leaf reached by last children below it becomes a sub-boss if OPEN.
	 */
	private void addKeys() {
		for(Room room:list){
			if(room.type==RoomState.KEY){
				ArrayList<Room> a=getChilds(room);
				if(a!=null){
					ArrayList<Room> l=new ArrayList<Room>();
					l.addAll(list);
					l.removeAll(a);
					int key=0;
					int lock=0;
					for(Room r:l){
						if(r.type==RoomState.KEY){
							lock++;
						}
						if(r.items_type.contains(RoomItem.KEY)){
							key++;
						}

					}
					if(key==lock){
						Room r=getLastChild(room);
						if(r.type==RoomState.OPEN){
							r.items_type.add(RoomItem.SBOSS);
							sBosses.add(r);
						}
					}
				}
			}
		}
		if(sBosses.size()==0 && rand.nextInt(2)==0){
			addRoom();
		}
		// The big key goes to a random room outside every sub-boss subtree, other than the start
		// and goal.
		ArrayList<Room> lk=new ArrayList<>();
		lk.addAll(list);
		for(Room b:sBosses){
			lk.remove(b);
			lk.removeAll(getChilds(b));
		}
		lk.remove(end_room);
		lk.remove(start_room);
		int ra=rand.nextInt(lk.size());
		lk.get(ra).items_type.add(RoomItem.BIGKEY);
		ArrayList<Room> a=getLastChilds();
		for(Room r:a){
			if(r.items_type.size()==0 && r.type!=RoomState.BIGKEY){
				r.items_type.add(RoomItem.BONUS);
				bonuses.add(r);
			}
		}
	}

	/**
	 * Adds a KEY room holding a key and a sub-boss beside the first room in list order with a free
	 * neighbour, skipping the start and the path from the goal to its nearest locked ancestor.
	 */
	private Room addRoom() {
		  ArrayList<Room> a=chemin(end_room, RoomState.KEY);
		  ArrayList<Room> l=new ArrayList<>();
		  l.addAll(list);
		  l.removeAll(a);
		  l.remove(start_room);
		  boolean b=true;
		  Room p=null;
		  int x=0;
		  int y=0;
		  // Neighbours are tried right, left, up (y-1), then down (y+1); x=+1 assigns +1, so only
		  // one offset is non-zero.
		  while(b){
			    p=l.get(0);
				l.remove(p);
				if(in_range(p.x+1, p.y) && rooms[p.x+1][p.y]==null){
					b=false;
					x=+1;
						
				}else if(in_range(p.x-1, p.y) && rooms[p.x-1][p.y]==null){
					b=false;
					x=-1;
						
				}else if(in_range(p.x, p.y-1) && rooms[p.x][p.y-1]==null){
					b=false;
					y=-1;
						
				}else if(in_range(p.x, p.y+1) && rooms[p.x][p.y+1]==null){
					b=false;
					y=+1;
						
				}
		  }
		  Room r=null;
		  
		  if(p!=null && in_range(p.x+x, p.y+y) && rooms[p.x+x][p.y+y]==null){
				r=new Room(this, p.x+x, p.y+y, new_seed(),p);
				if(x==+1){
					p.r_room=r;
					r.l_room=p;
				}else if(x==-1){
					p.l_room=r;
					r.r_room=p;
				}else if(y==-1){
					p.u_room=r;
					r.d_room=p;
				}else if(y==+1){
					p.d_room=r;
					r.u_room=p;
				}
				r.type=RoomState.KEY;
				r.items_type.add(RoomItem.KEY);
				r.items_type.add(RoomItem.SBOSS);
				p.child.add(r);
				sBosses.add(r);
		  }
		  return r;
		  
	}

	private boolean in_range(int x, int y) {
		if(x>=0 && x<SIZE && y>=0 && y<SIZE){
			return true;
		}
		return false;
	}

	/**
	 * Path from r upward, ordered top-down, stopping below the first ancestor of type s or at the
	 * root: root OPEN, A KEY, B OPEN, C gives [B, C] for C.
	 */
	private ArrayList<Room> chemin(Room r, RoomState s) {
		ArrayList<Room> a=new ArrayList<>();
		if(r.parent!=null && r.parent.type!=s)
		a.addAll(chemin(r.parent, s));
		a.add(r);
		return a;
	}

	private ArrayList<Room> getLastChilds() {
		ArrayList<Room> a=new ArrayList<>();
		for(Room r:list){
			if(r.child.size()==0){
				a.add(r);
			}
		}
		return a;
	}

	/**
	 * Follows the last child at each level down to a leaf, or returns room itself when it has
	 * none.
	 */
	private Room getLastChild(Room room) {
		Room r=room;
		for(Room r2:room.child){
			r=getLastChild(r2);
		}
		return r;
	}
	
	/**
	 * Locks a room midway on the path between s and e, puts its key on the side of l reachable
	 * from s without passing it, then splits both sides again.
	 */
	public void make_doors(ArrayList<Room> l, Room s, Room e){
		if(hauteur(e)<hauteur(s)){
			Room a=e;
			e=s;
			s=a;
		}
		// Example: with a path of 5 rooms, index 2 is locked, or index 1 when index 2 holds the
		// big key. A path holding only the big-key room has no room to lock.
		ArrayList<Room> way=chemin(e, s);
		Room r=way.get(way.size()/2);
		if(r.type==RoomState.BIGKEY){
			if(way.size()==1)return;
			r=way.get(way.size()/2-1);
		}
		// A room already locked is left alone, which also ends recursion on that branch.
		if(r.type!=RoomState.KEY){
			r.type=RoomState.KEY;
			max_keys++;
			ArrayList<Room> l1=new ArrayList<>();
			// l2 holds r and everything in l beyond it.
			l1.addAll(getChildsInList(l, s, r));
			ArrayList<Room> l2=new ArrayList<>();
			l2.addAll(l);
			l2.removeAll(l1);
			// The deeper end cannot hold the key; without a keyless leaf, the first room of the
			// post-order walk is used.
			l1.remove(e);
			Room r2=get_End(l1);
			if(r2==null){
				r2=l1.get(0);
			}
			l1.remove(end_room);
			l2.remove(end_room);
			if(keys<max_keys){
				keys++;
				r2.items_type.add(RoomItem.KEY);
			}
			nbr_lock++;
			// Recurses on the near side toward start_room and the far side toward end_room.
			if(nbr_lock<=max_lock){
				make_doors(l1, r, start_room);
				make_doors(l2, r, end_room);
			}
		}
	}

	private ArrayList<Room> getChilds(Room s) {
		ArrayList<Room> a=new ArrayList<>();
		for(Room c:s.child){
			ArrayList<Room> a2=getChilds(c);
			a.addAll(a2);
			
		}a.add(s);
		return a;
	}

	/**
	 * Random leaf of l without a key item, or null if none; nextBoolean is drawn only once a leaf
	 * is already held.
	 */
	private Room get_End(ArrayList<Room> l) {
		Room r=null;
		for(int i=0;i<l.size();i++){
			if(l.get(i).child.size()==0){
				if(r==null || rand.nextBoolean()){
					if(!l.get(i).items_type.contains(RoomItem.KEY))
					r=l.get(i);	
				}
			}			
		}
		return r;
	}

	/**
	 * Like getChilds, but follows only children in l and never enters e or its subtree.
	 */
	private ArrayList<Room> getChildsInList(ArrayList<Room> l, Room s, Room e) {
		ArrayList<Room> a=new ArrayList<>();
		for(Room c:s.child){
			if(c.id!=e.id && l.contains(c)){
				ArrayList<Room> a2=getChildsInList(l, c, e);
				a.addAll(a2);
			}
			
		}a.add(s);
		return a;
	}

	private int hauteur(Room room) {
		if(room.parent!=null){
			return hauteur(room.parent)+1;
		}else{
			return 0;
		}
	}

	/**
	 * Path from r up to just below e, top-down; runs to the root when e is not an ancestor.
	 */
	private ArrayList<Room> chemin(Room r, Room e) {
		ArrayList<Room> a=new ArrayList<>();
		if(r.parent!=null && r.parent!=e)
		a.addAll(chemin(r.parent, e));
		a.add(r);
		return a;
	}

	public void finish(){
		for(Room room:list){
			room.end_room();
		}
	}
	/**
	 * Post-order walk marking have_seen and counting visit; the first non-start room with link()
	 * of 1 becomes the goal, later ones become BOMB when OPEN and visit%3 is 2, as at visit 5.
	 */
	public void parcours(Room r){

		visit++;
		have_seen[r.id]=true;
		for(Room room:r.child){
			parcours(room);
		}
		if(r.link()==1 && r.id!=start_room.id){

			if(!big_key){
				end_room=r;
				big_key=true;
				r.type=RoomState.BIGKEY;	
			}else{
				if(visit%3!=0){
					if(visit%3==2 && r.type==RoomState.OPEN){
						r.type=RoomState.BOMB;
						room_bomb++;
						
					}
					
				}
			}
		}
	}
	
	/**
	 * Returns the id before incrementing, so ids start at 0 and max_id counts those issued.
	 */
	public int new_id() {
		max_id++;
		return max_id-1;
	}
	
	public boolean exist(int x, int y){
		if(rooms[x][y]!=null)
			return true;
		else
			return false;
	}
	
	/**
	 * Draws a 16-pixel tile per room, 80 by 80 in all: black border, fill by type (start blue,
	 * big-key room magenta, key rooms yellow, bomb rooms brown, else white), item glyphs and door
	 * marks.
	 */
	public Pixmap create_pixmap(){
		int s=16;
		Pixmap p=new Pixmap(SIZE*s, SIZE*s, Pixmap.Format.RGBA8888);
		for(int i=0;i<SIZE;i++){
			for(int j=0;j<SIZE;j++){
				if(exist(i, j)){
					for(int k=0;k<s;k++){
						for(int l=0;l<s;l++){
							if(k==0 || l==0 || k==s-1 || l==s-1){
								Color c=new Color(0,0,0,1);
								p.setColor(c);
								p.drawPixel(i*s+k, j*s+l);
							}else{
								Color c;
								if(i==start_x && j==start_y){
									c=new Color(0,0,1,1);	
								}else if(rooms[i][j].type==RoomState.BIGKEY){
									c=new Color(1,0,1,1);
								}else	if(rooms[i][j].type==RoomState.KEY){
									c=new Color(1,1,0,1);
								}else if(rooms[i][j].type==RoomState.BOMB){
									c=new Color(0.5019608f,0.2509804f,0,1);	
								}else{
									c=new Color(1,1,1,1);
								}
									
								p.setColor(c);
								p.drawPixel(i*s+k, j*s+l);
							}
						}
					}
					// Items sit in one row 4 pixels apart, since h*8/2 is 4h and h*8%2 is 0: item
					// 2 of the room at (1,0) centres near (28,4).
					for(int h=0;h<rooms[i][j].items_type.size();h++){
						int x=i*s+h*8/2+4;
						int y=j*s+h*8%2+4;
						if(rooms[i][j].items_type.get(h)==RoomItem.KEY){
							Color c=new Color(0,0,0,1);
							p.setColor(c);
							p.drawPixel(x+1, y-2);
							p.drawPixel(x-1, y-2);
							p.drawPixel(x, y-3);
							p.drawPixel(x, y-1);
							p.drawPixel(x, y);
							p.drawPixel(x, y+1);
							p.drawPixel(x, y+2);
							p.drawPixel(x+1, y+2);
						}else if(rooms[i][j].items_type.get(h)==RoomItem.BIGKEY){
							Color c=new Color(1,0,0,1);
							p.setColor(c);
							p.drawPixel(x+1, y-2);
							p.drawPixel(x-1, y-2);
							p.drawPixel(x, y-3);
							p.drawPixel(x, y-1);
							p.drawPixel(x, y);
							p.drawPixel(x, y+1);
							p.drawPixel(x, y+2);
							p.drawPixel(x+1, y+2);
						}else if(rooms[i][j].items_type.get(h)==RoomItem.SBOSS){
							Color c=new Color(0,0,0,1);
							p.setColor(c);
							p.drawRectangle(x, y-2, 5, 5);
							c=new Color(1,0,0,1);
							p.setColor(c);
							p.fillRectangle(x+1, y-1,3, 3);
						}else if(rooms[i][j].items_type.get(h)==RoomItem.BONUS){
							Color c=new Color(0,0,0,1);
							p.setColor(c);
							p.drawRectangle(x, y-2, 5, 5);
							c=new Color(1,0,1,1);
							p.setColor(c);
							p.fillRectangle(x+1, y-1,3, 3);
						}
					}
					
					
					
					// Door marks are red lines on the matching tile edge, leaving 2 pixels free at
					// each end.
					if(rooms[i][j].r_room!=null){
						Color c=new Color(1,0,0,1);
						p.setColor(c);
						p.drawLine(i*s+s-1, j*s-3+s, i*s+s-1, j*s+2);
					}
					if(rooms[i][j].l_room!=null){
						Color c=new Color(1,0,0,1);
						p.setColor(c);
						p.drawLine(i*s, j*s-3+s, i*s, j*s+2);
					}
					if(rooms[i][j].u_room!=null){
						Color c=new Color(1,0,0,1);
						p.setColor(c);
						p.drawLine(i*s+2, j*s, i*s+s-3, j*s);
					}
					if(rooms[i][j].d_room!=null){
						Color c=new Color(1,0,0,1);
						p.setColor(c);
						p.drawLine(i*s+2, j*s+s-1, i*s+s-3, j*s+s-1);
					}
				}
				
			}
		}
		// Saved under the user's Desktop/map folder as seed-startx-starty-count.png; any exception
		// while writing is dropped and the pixmap is still returned.
		FileHandle fh;
		try {
			// pick the first file name not already taken
			do{
				fh=new FileHandle(System.getProperty("user.home")+"/Desktop/map/"+seed+"-"+start_x+"-"+start_y+"-"+ count++ +".png");
			}while(fh.exists());
			PixmapIO.writePNG(fh, p);
		} catch (Exception e) {
			
		}
		
		return p;
	}

	public long new_seed() {
		return rand.nextLong();
	}
	
	
}
