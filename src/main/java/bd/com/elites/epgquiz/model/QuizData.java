/*
 * Holds static name tables and two 4x4 grids of MCQ and SBA sets, sized to match the four subjects
 * and four papers. instance is a per-object field, so every construction refills all sixteen cells
 * of both grids with new empty sets.
 */
package bd.com.elites.epgquiz.model;

public class QuizData
{
	public static String[] subjects = {"Gynaecology", "Surgery", "Medicine","Pediatrics"};
	public static String[] papers = {"Paper I", "Paper II", "Paper III", "Full Text"};
	
	public static String[] examTypes = {"MCQ", "SBA"};
	
	public static McqSet[][] mcqSets = new McqSet[4][4];
	public static SbaSet[][] sbaSets = new SbaSet[4][4];
	
	private QuizData instance = null;
	
	public QuizData()
	{
		if(instance == null)
		{
			for(int i = 0; i < 4; i++)
			{
				for(int j = 0; j < 4; j++) 
				{
					mcqSets[i][j] = new McqSet();
					sbaSets[i][j] = new SbaSet();
				}
			}
			
			instance = this;
		}
	}
}
