/*
 * Screen that adds an optional loader group over an empty body group. On the first render after
 * init it calls F_OnLoad to fill the body in one synchronous call, then removes the loader. The
 * myLoad state makes the load run once per show, and stop blocks it after disposal.
 */
package ralvavio.hsmobile.commons;

import com.badlogic.gdx.scenes.scene2d.Group;

public abstract class MyScreenLoader extends MyScreen {
	
	public Group groupLoader;
	public Group groupBody;
	enum MyLoad{
		start,loading,finish,stop
	}
	MyLoad myLoad;

	public MyScreenLoader(MyGame game, Group groupLoader) {
		super(game);
		this.groupLoader = groupLoader;
	}
	
	public abstract void F_OnLoad(Group body);

	@Override
	public void F_InitScreen() {
		myLoad = MyLoad.start;
		groupBody = new Group();
		groupBody.setTransform(true);
		mGroup.addActor(groupBody);
		if(groupLoader != null){
			// Added after the body, so it draws on top of it.
			mGroup.addActor(groupLoader);
		}
	}
	
	@Override
	public void render(float delta) {
		super.render(delta);
		// Only the start state triggers loading, so later frames and renders after disposal do
		// nothing here.
		if(myLoad == MyLoad.start){
			myLoad = MyLoad.loading;
			F_OnLoad(groupBody);
			myLoad = MyLoad.finish;
			if(groupLoader != null){
				groupLoader.remove();
			}
		}
	}

	@Override
	public void F_DisposeScreen() {
		myLoad = MyLoad.stop;
		if(groupBody != null){
			groupBody.clear();
			groupBody.remove();
			groupBody = null;
		}
		if(groupLoader != null){
			groupLoader.remove();
			// The loader reference is dropped, so showing this same instance again adds no loader.
			groupLoader = null;
		}
	}
}
