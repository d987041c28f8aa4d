/*
 * Wraps libGDX drawing of textures, regions, sprites and text so that each draw overload shifts
 * coordinates by the X/Y origin, and caches loaded textures by path. The static fields read
 * Gdx.graphics when the class loads, so the class must first be used after libGDX has started.
 */
package com.zaldavio.manager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

public class GraphicsManager {
	/**
	 * centraliza a origem de todo o jogo
	 */
	public static int width=Gdx.graphics.getWidth();
	public static int height=Gdx.graphics.getHeight();
	/**
	 * Computed once at class load, while width and height still equal the screen size, so X and Y
	 * evaluate to 0; later changes to width or height do not move them.
	 */
	public static final int X=Gdx.graphics.getWidth()/2-width/2;
	public static final int Y=Gdx.graphics.getHeight()/2-height/2;
	
	public static void draw(SpriteBatch sb,Texture t,float x,float y){
		sb.draw(t, x+X, y+Y);
	}
	
	public static void draw(SpriteBatch sb,Texture t,float x,float y,float w,float h){
		sb.draw(t, x+X, y+Y,w,h);
	}

	
	public static void draw(Batch spriteBatch, TextureRegion k, float x, float y) {
		spriteBatch.draw(k, x+X, y+Y);
	}
	public static void draw(BitmapFont bf,SpriteBatch spriteBatch, String k, int x, int y) {
		bf.draw(spriteBatch, k, x+X, y+Y);
	}
	public static void draw(Batch spriteBatch, TextureRegion k, float x, float y,int w,int h){
		spriteBatch.draw(k, x+X, y+Y,w,h);
	}
	public static void draw(SpriteBatch spriteBatch, Sprite k, float x, float y,int w,int h){
		spriteBatch.draw(k, x+X, y+Y,w,h);
	}
	public static void draw(SpriteBatch spriteBatch, TextureRegion k, float x, float y,int w,int h){
		spriteBatch.draw(k, x+X, y+Y,w,h);
	}
	/**
	 * Right-aligns text by moving x left by 8 pixels per character; a 3-character string at x=100
	 * starts at x=76.
	 */
	public static void draw(BitmapFont bf,SpriteBatch spriteBatch, String k, int x, int y,int h) {
		int w=k.length()*8;
		draw(bf,spriteBatch, k, x-w, y);
	}

	/**
	 * Builds a new Pixmap and Texture on every call and frees both once drawn, and draws without
	 * the X/Y origin offset that the draw methods use.
	 */
	public static void fill(SpriteBatch sb, int x, int y, int width,	int height, Color color) {
		Pixmap p = new Pixmap(1,1,Pixmap.Format.RGBA4444);
		p.setColor(color);
		p.drawPixel(0, 0);
		Texture t = new Texture(p);
		p.dispose();
		sb.draw(t, x, y, width, height);
		sb.flush();
		t.dispose();
	}

	/**
	 * Textures stay in this map for the life of the program. load returns the same instance for a
	 * repeated path, so one caller disposing it would affect every other user of that path.
	 */
	private static HashMap<String,Texture> textures=new HashMap<String,Texture>();
	public static Texture load(String path){
		Texture t;
		if(textures.containsKey(path)){
			t=textures.get(path);
		}
		else{
			t=new Texture(Gdx.files.internal(path));
			textures.put(path, t);
		}
		return t;
	}
}
