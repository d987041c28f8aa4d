/*
 * Menu page showing the player's max HP and MP, four attribute totals, level-up points and a
 * minimap of the floor in index_floor. A text line under it depends on index: from 0 up it names a
 * bonus from the parallel bonus_s and bonus arrays, and below 0 it shows the floor number.
 */
package com.zaldavio.windows;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.dalnelin.sprites.Graphics;
import com.zaldavio.objects.GamePlayer;

public class WindowMenuMap extends Window{

	private int index;
	public int bonus[]={4,2,1,2,1,2};
	private Texture minimap;
	
	public WindowMenuMap(){
		this.index=0;
		
		// index_floor still holds its default 0 here, so the first minimap is for floor 0; a null
		// pixmap leaves minimap null and render skips it.
		Pixmap p=Graphics.create_minimap(16,index_floor);
		if(p!=null){
			this.minimap=new Texture(p);
			p.dispose();
		}
	}
	
	/**
	 * Read in pairs by index: index 2 gives "Augmente : Force de 1pts."; any index from 0 up must
	 * stay below 6.
	 */
	public String bonus_s[]={"Vie","Mana","Force","Endurance","Sagesse","Esprit"};
	private int index_floor;
	
	public void set_index(int i)
	{
		this.index=i;
	}
	
	public void set_indexFloor(int i)
	{
		this.index_floor=i;
		
		Pixmap p=Graphics.create_minimap(16,index_floor);
		// The old texture is disposed only when a new pixmap exists, so a null result keeps the
		// previous floor's minimap on screen.
		if(p!=null){
			if(this.minimap!=null)
				this.minimap.dispose();
			this.minimap=new Texture(p);
			p.dispose();
		}
	}
	
	public void render(Graphics g)
	{
		int x=200;
		int y=48;
		
		g.draw_number(x+16, y+96, GamePlayer.actor.lv_up_pts,3,false);
		
		g.draw_number(x, y+80, GamePlayer.actor.mHp(),3,false);
		g.draw_number(x, y+64, GamePlayer.actor.mMp(),3,false);
		g.draw_number(x, y+48, GamePlayer.actor.total_force(),3,false);
		g.draw_number(x, y+32, GamePlayer.actor.total_endurance(),3,false);
		g.draw_number(x, y+16, GamePlayer.actor.total_sagesse(),3,false);
		g.draw_number(x, y, GamePlayer.actor.total_esprit(),3,false);
		
		if(this.minimap!=null)
			g.drawImage(this.minimap, x-200+16,y-48+80);
		
		if(this.index>=0)
			g.draw_text(x-192,y-32,"Augmente : "+this.bonus_s[this.index]+" de "+this.bonus[this.index]+"pts.");
		else
			g.draw_text(x-192,y-32,"Etage : "+this.index_floor);
	}

}
