/*
 * Runs a wrapped ANN on its own thread: start() reaches run(), which calls the model's runModel,
 * while another thread may call stopModel.
 */
package ac.prediction.thread.test;

import ac.prediction.model.ANN;

public class annThread1 extends Thread{
	
	private ANN _ann;
	
	private static final int RUNNING = 1;
    private static final int STOP = 2;
    private static final int STOP_DONE = 3;
	private static final int DONE = 4;
	
	
	public annThread1(ANN ann){
		_ann = ann;
	}

    public void run(){
        runModel();
    }

	
	public void runModel(){
		_ann.runModel();
	}

    public boolean stopModel(){
        _ann.stopModel();

        // True comes back whenever the model's stopModel returns without throwing.
        return true;
    }
	
	public ANN getANN(){
		return(_ann);
	}
	
	public static void main(String args[]){
			
	
	}
}
