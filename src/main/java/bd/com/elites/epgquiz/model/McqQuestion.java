/*
 * Holds one MCQ question with up to five choices, each a pair of strings. The constructor copies
 * pairs into this object's own five-slot array instead of keeping the caller's arrays.
 */
package bd.com.elites.epgquiz.model;

public class McqQuestion 
{
	public int id = -1;
	public String text = "";
	
	public String[][] choices = {{"",""},{"",""},{"",""},{"",""},{"",""}};
	public int answer = 0;
	
	public McqQuestion(int id, String text, String[][] choices, int answer)
	{
		this.text = text;
		this.id = id;
		this.answer = answer;
		
		for(int i = 0; i < this.choices.length && i < choices.length && choices[i][0] != ""; i++)
		{
			this.choices[i][0] = choices[i][0];
			this.choices[i][1] = choices[i][1];
		}
	}
}
