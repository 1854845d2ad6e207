package ac.prediction.model;

import ac.db.DbManager;
import ac.db.entity.PredictDataBean;
import ac.db.entity.SensorDataBean;
import ac.db.entity.SensorInfo;
import ac.prediction.processing.CalendarUtil;
import ac.prediction.processing.InputBuilder;
import ac.prediction.processing.OutputBuilder;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import matlabcontrol.MatlabProxy;
import matlabcontrol.MatlabProxyFactory;
import matlabcontrol.MatlabProxyFactoryOptions;

import org.apache.log4j.Logger;

public class HMMManager {
	public static Logger logger = Logger.getLogger(HMMManager.class);
	
	final static String PM10_SNSR_TYPE = "1";	//미세먼지 센서의 타입은 '1'의 값을 사용함.
	
	/**
	 * Removes the listed sensor IDs in place. i-- re-checks the element shifted into slot i after
	 * a removal. The same list object is returned.
	 */
	public static List<SensorInfo> removeSensorInfo(List<SensorInfo> s){
		for(int i =0; i<s.size(); i++) {
			String id = s.get(i).getSID();
			if(id.equals("2040801") || id.equals("2050701") || id.equals("2120401") || id.equals("2121715") || id.equals("2190401") || 
					id.equals("2190501") || id.equals("2200401")) {
				s.remove(i);
				i--;
			}
		}
		return s;
	}
	
	public static void main(String[] args) {
		TimerTask task = new TimerTask() {
			
			//MATLAB을 화면 없이 백그라운드로 띄움
			MatlabProxyFactoryOptions options = new MatlabProxyFactoryOptions.Builder().
					setHidden(true).
					build();
			CalendarUtil cu = new CalendarUtil();
			
			@Override
			public void run() {
				DbManager db = new DbManager();
				
				// PM10의 센서의 sensorInfo를 먼저 모두 가져온다.
				List<SensorInfo> info = db.getSensorInfo(PM10_SNSR_TYPE);
				
				// sensorInfo 중 문제가 있는 센서는 list에서 제거하는 함수
				List<SensorInfo> r_info = removeSensorInfo(info);
				
				// r_info is the same list as info, so indexing info here reads the filtered
				// entries.
				for(int cnt=0; cnt<r_info.size(); cnt++) {
					//하나의 미세먼지 센서별 sensorID를 가져와서 초기화
					String SNSR_ID = info.get(cnt).getSID();
					
					//각 센서들마다 30초 평균 테이블의 데이터를 List에 담는다.
					List<SensorDataBean> list = db.getAvg30sTableData(SNSR_ID, cu.getStartDate(), cu.getEndDate());
					
					//inputBuilder생성, 이 안에 입력값을 구성해주는 함수를 호출해야함.
					InputBuilder in = new InputBuilder(list);
					double[][] input = in.setInput();
					
					if(input != null) {
						List<PredictDataBean> pd = db.getPredictTableData(SNSR_ID, cu.getLaterDate());
						// A prediction is made only when none exists yet for this sensor and later
						// date, so repeated ticks don't insert duplicates.
						if(pd.isEmpty()) {
							MatlabProxyFactory factory = new MatlabProxyFactory(options);
							MatlabProxy proxy = null;
							
							try
							{
								proxy = factory.getProxy();
								proxy.eval("cd " + (System.getProperty("os.name").contains("Window") ? "D:\\AirCleaner_Project\\Matlab" : "/opt/AirCleaner_Project/Matlab"));
								
								//proxy를 얻어낸 상태에서 커스텀 함수를 feval()할 수 있음.
								Object[] result = proxy.returningFeval("hmm_prediction",3,new Object[] {input});
								
								proxy.exit();
								//입력신호의 평균치인 in.getAvg()라는 원신호에, +HMM예측신호를 하여 최종 미래신호 예측.
								double future = in.getAvg() + ((double[])result[2])[0];
								logger.info("Prediction VALUE: " + future);
								
								OutputBuilder ob = new OutputBuilder(SNSR_ID, cu.getEndDate(), cu.getLaterDate(), future, in.getAvg());
								//예측된 데이터 DB에 삽입
								db.insertPredictionData(ob.getOutput());
							}
							catch (Exception e)
							{
								e.printStackTrace();
								logger.error("MatlabException",e);
								try {
									proxy.exit();
								}
								catch (Exception ex) {
									ex.printStackTrace();
								}
							}
							finally
							{
								try {
									if (proxy != null) proxy.exit();
								} 
								catch (Exception ex) {
									ex.printStackTrace();
								}
							}
						}
						else {
							logger.info("Prediction Data is already exist");
						}
					}
					else {
						// 입력값을 구성하지 못하면 나머지 센서는 건너뜀
						break;
					}
				}
				// Moves the time window forward once per tick, including when the sensor loop
				// ended early.
				cu.NextEndTimeString(cu.getEndDate());
			}
		};
		Timer timer = new Timer();
		// 5초 후 시작, 5분마다 실행
		timer.schedule(task, 5000, 300000);
	}
}
