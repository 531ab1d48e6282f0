/*
 * A palette swatch that keeps cycling through a fixed table of eight colours on its own thread,
 * while it remembers the last colour it was given. The thread starts as soon as the view is built.
 * setAnimation(false) stops the thread, puts the remembered colour back and fires a PaletteChange
 * with it. setAnimation(true) starts a new thread if none is running.
 */
package JalreFen;

import java.awt.Color;

public class AnimatedColorView extends ColorView {
	private static final long serialVersionUID = -342811081579804141L;
	private static final Color[] animationColors = {new Color(0xF8B808), new Color(0xF8D808), new Color(0xF8F850), new Color(0xF8F8C0), new Color(0xF8F8E8), new Color(0xF8F8C0), new Color(0xF8F850), new Color(0xF8D808)};
	/**
	 * Created with the object, so every instance animates from construction until
	 * setAnimation(false).
	 */
	private AnimationThread animation = new AnimationThread();
	private Color color;
	
	public AnimatedColorView(int x, int y){
		super(x, y);
	}
	
	@Override public void setColor(Color color){
		if(color != null){
			// Each channel is rounded to the nearest multiple of 8 and capped at 248. For example,
			// 13 gives 12+4=16, 10 gives 8+0=8, and 255 gives 252+4=256, which is capped to 248.
			int r = Math.max(0, Math.min(248, (color.getRed() & 0xfc) + (color.getRed() & 0x04)));
			int g = Math.max(0, Math.min(248, (color.getGreen() & 0xfc) + (color.getGreen() & 0x04)));
			int b = Math.max(0, Math.min(248, (color.getBlue() & 0xfc) + (color.getBlue() & 0x04)));
			// The unrounded colour is kept and later restored as it is. The rounded background
			// only shows until the next animation frame overwrites it.
			this.color = color;
			setBackground(new Color(r, g, b));
		}
	}
	
	public void setAnimation(boolean enable){
		if(enable && animation == null){
			animation = new AnimationThread();
		}else if(!enable && animation != null){
			animation.stopAnimation();
			animation = null;
			setBackground(color);
			if(Main.gui != null){
				Main.gui.paletteView().firePaletteChange(new PaletteChange(x, y, new Color[]{color}));
			}
		}
	}
	
	@Override public Color getUnanimatedColor(){
		return color;
	}
	
	private class AnimationThread extends Thread{
		/**
		 * This is volatile so that the write from stopAnimation on another thread is seen by the
		 * loop, which ends after its current sleep.
		 */
		private volatile boolean runs = true;
		int frame=0;
		public AnimationThread(){
			start();
		}
		@Override public void run(){
			// 66,666,666 ns per frame is split into 66 ms and 666,666 ns for Thread.sleep. That is
			// about 15 frames a second, and one cycle of 8 colours takes about 0.53 s.
			long skipTime = 66666666;
			while(runs){
				try{
					setBackground(animationColors[frame % animationColors.length]);
					if(Main.gui != null && Main.gui.paletteView() != null){
						Main.gui.paletteView().firePaletteChange(new PaletteChange(x, y, new Color[]{animationColors[frame % animationColors.length]}));
					}
					frame++;
					long milis = Math.max(0, skipTime / 1000000);
					int nanos = Math.max(0, (int)(skipTime % 1000000));
					Thread.sleep(milis, nanos);
				}catch(InterruptedException e){
					e.printStackTrace();
				}
			}
		}
		public void stopAnimation(){
			runs = false;
		}
	}
}
