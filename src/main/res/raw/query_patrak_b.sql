SELECT p.*, s.name, s.class_id, s.roll
FROM patrak_b p
JOIN students s ON s.student_id = p.student_id
ORDER BY s.roll
