/*
 * Draws the main menu's level and four attribute totals for GamePlayer.actor. When setStack has
 * supplied a stack holding at least one item, it also draws that item's name and description. The
 * stack is read on every render, so a new one shows on the next frame.
 */
package com.zaldavio.windows;

import com.dalnelin.sprites.Graphics;
import com.zaldavio.items.Stack;
import com.zaldavio.objects.GamePlayer;

public class WindowMenuMain extends Window{
	public Stack stack;
	public WindowMenuMain(){
	}
	
	public void setStack(Stack st){
		this.stack=st;
	}
	
	public void render(Graphics g){
		g.draw_number(38,73,GamePlayer.actor.total_force(),3,false);
		g.draw_number(38,51,GamePlayer.actor.total_endurance(),3,false);
		g.draw_number(38,29,GamePlayer.actor.total_sagesse(),3,false);
		g.draw_number(38,7,GamePlayer.actor.total_esprit(),3,false);
		g.draw_number(38,95,GamePlayer.actor.level,3,false);
		
		// A null or empty stack leaves the item text area blank.
		if(this.stack!=null){
			if(stack.size>0)
				g.draw_text(64,24,this.stack.item.name);
			if(stack.size>0)
				g.draw_text(64,12,this.stack.item.description());
		}
	}
}
